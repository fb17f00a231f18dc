package com.syneno.photocollage.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syneno.photocollage.butterfly.activity.SavedPhotoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Steps the tests share: start screens as the app starts them, touch views as a finger does, make
 * photo files, wait for background work, and the stand-in server. The tests run in target/device,
 * which stands for the device's root, so the app's "mnt/sdcard/..." paths land there.
 */
public final class TestApp {

    private static final String SAVED_PATH = "BUNDLE_KEY_PHOTO_SAVED_PATH";

    private TestApp() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Starts the app from its launcher entry with storage granted; returns the loading screen (it
     * sets up what later screens use: screen size, ad keys) that hands over to the menu.
     */
    public static Activity launch() {
        grantStorage();
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Creates, starts and resumes the activity the intent names, then runs what it posted. */
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it), at most 15 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger down and up at the view's centre, as its touch listener sees it. */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        idle();
    }

    public static void touch(View view, int action) {
        touch(view, action, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger at (x, y) of the view, given to the view itself. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger at (x, y) of the view, given to its window as the screen does; then runs what is due. */
    public static void touchAt(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), action, at[0] + x, at[1] + y);
        idle();
    }

    /** The view as it draws itself. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Taps the editor's Save and returns the path it hands to the saved-photo screen. Earlier
     * starts stay in Robolectric's list, so it waits for that very intent.
     */
    public static String save(Activity editor) {
        View save = editor.findViewById(R.id.tools_top_btn_save);
        until(save::isShown);
        tap(save);
        until(() -> {
            Intent next = shadowOf(editor).peekNextStartedActivity();
            return next != null && next.hasExtra(SAVED_PATH);
        });
        Intent saved = next(editor);
        assertEquals(SavedPhotoActivity.class.getName(), saved.getComponent().getClassName());
        return saved.getStringExtra(SAVED_PATH);
    }

    /** Writes a JPEG of one colour at path (relative paths are under the device's root). */
    public static File photo(String path, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return jpeg(bitmap, path);
    }

    /** Writes the bitmap as a JPEG at path, making its folders. */
    public static File jpeg(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Deletes what earlier tests left on the device's storage. */
    public static void clearStorage() {
        delete(new File("mnt"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** Starts the stand-in server (stubs/server/start.sh) unless it runs already. */
    public static void server() throws Exception {
        Process process = new ProcessBuilder("bash", System.getProperty("basedir") + "/stubs/server/start.sh")
                .inheritIO().start();
        assertTrue("stand-in server", process.waitFor() == 0);
    }

    /** Draws the activity's window into target/screen-<name>.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        Bitmap bitmap = draw(activity.getWindow().getDecorView());
        File file = new File(System.getProperty("basedir"), "target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
