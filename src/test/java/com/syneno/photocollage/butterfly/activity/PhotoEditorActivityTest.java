/*
 * Checks the single-photo editor end to end under Robolectric. Each test opens it through the
 * menu's picker flow, or starts it directly in another mode, then acts through taps, held fingers
 * and two-finger events. It checks the bitmaps in the editor's image views, view geometry,
 * dialogs, broadcasts and the saved file. setUp starts the server and the app and keeps the menu
 * that open uses. A four-coloured JPEG makes any turn or mirror show up in which quarter holds
 * which colour.
 */
package com.syneno.photocollage.butterfly.activity;

import static com.syneno.photocollage.butterfly.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.TestApp;
import com.syneno.photocollage.butterfly.enums.TypePhotoEditor;
import com.welvavik.enums.SortTabIcon;

import lib.mylibutils.model.PhotoFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** The single-photo editor, opened as the menu opens it after the picker. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {

    /**
     * Quarter colours for top left, top right, bottom left and bottom right; index i sits at
     * column i % 2 and row i / 2.
     */
    private static final int[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        TestApp.clearStorage();
        // The loading screen's next started activity is the menu, which is built and kept for
        // open.
        menu = TestApp.start(TestApp.next(TestApp.launch()));
    }

    /** A JPEG of four quarters: red, green over blue, yellow; with an EXIF orientation unless 0. */
    private static File photo(String name, int w, int h, int exifOrientation) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        for (int i = 0; i < 4; i++) {
            p.setColor(QUARTERS[i]);
            // Quarter i spans x from (i % 2)·w/2 and y from (i / 2)·h/2. For 800 x 600, i = 3
            // fills 400..800 by 300..600.
            new Canvas(b).drawRect(i % 2 * w / 2f, i / 2 * h / 2f, (i % 2 + 1) * w / 2f, (i / 2 + 1) * h / 2f, p);
        }
        File file = TestApp.jpeg(b, "mnt/sdcard/DCIM/" + name).getAbsoluteFile();
        // The tag is written after the JPEG is saved, so the pixels stay unturned and only EXIF
        // asks for the turn.
        if (exifOrientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        return file;
    }

    /** The menu's editor button, the picker's answer, then the editor the menu starts. */
    private PhotoEditorActivity open(File photo) {
        menu.nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
        // Answers the picker the menu started with the photo's path, as the picker screen would.
        shadowOf(menu).receiveResult(TestApp.next(menu), Activity.RESULT_OK,
                new Intent().putExtra("KEY_PATH_IMAGE_RESULT", photo.getPath()));
        TestApp.idle();
        // The menu then starts the editor, built here from the captured intent. The test waits
        // until the main image has a bitmap.
        PhotoEditorActivity editor = TestApp.start(TestApp.next(menu));
        TestApp.until(() -> image(editor, photo_main) != null);
        // Robolectric keeps every start in one queue for results: drop the menu's
        while (shadowOf(editor).getNextStartedActivityForResult() != null) ;
        return editor;
    }

    private static Bitmap image(Activity a, int id) {
        // The cast assumes a BitmapDrawable. A null drawable gives null, which the wait loops read
        // as not loaded yet.
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    private static android.app.Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Activity a, int id) {
        TestApp.tap(a.findViewById(id));
    }

    private interface Source {
        int pixel(Bitmap before, int x, int y);
    }

    /** Taps a photo tool and checks that each pixel of the new photo is the one the turn or mirror moves there. */
    private static void transform(Activity a, int id, Source source) {
        Bitmap before = image(a, photo_main);
        tap(a, id);
        // Waits for a different Bitmap object, so the tool must replace the bitmap rather than
        // change it in place.
        TestApp.until(() -> image(a, photo_main) != before);
        Bitmap after = image(a, photo_main);
        // Samples a 31 x 29 grid starting at (3, 3) and compares exactly, so pixels must be moved
        // without resampling.
        for (int y = 3; y < after.getHeight(); y += 29) {
            for (int x = 3; x < after.getWidth(); x += 31) {
                assertEquals(source.pixel(before, x, y), after.getPixel(x, y));
            }
        }
    }

    private static void hold(Activity a, int id, long millis) {
        // Keeps the finger down for the given time on the looper's clock, so whatever the button
        // posts while pressed runs before the release.
        TestApp.touch(a.findViewById(id), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        TestApp.touch(a.findViewById(id), MotionEvent.ACTION_UP);
    }

    /** Two fingers d px either side of the view's centre. */
    private static void pinch(View view, int action, float d) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer 0 keeps id 0 and pointer 1 gets id 1, so the view can tell the fingers apart.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = view.getWidth() / 2f - d;
        at[1].x = view.getWidth() / 2f + d;
        at[0].y = at[1].y = view.getHeight() / 2f;
        // Down time is 0 and event time is uptime. Only ACTION_DOWN (value 0) carries one pointer;
        // every other action carries both.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, action == 0 ? 1 : 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The colours at the centres of the quarters (top left, top right, bottom left, bottom right). */
    private static void assertQuarters(Bitmap b, int... colors) {
        for (int i = 0; i < 4; i++) {
            // Centre of quarter i: x = (2·(i % 2) + 1)·w/4, which for a width of 320 gives 80 or
            // 240.
            int c = b.getPixel((2 * (i % 2) + 1) * b.getWidth() / 4, (2 * (i / 2) + 1) * b.getHeight() / 4);
            for (int shift = 0; shift < 24; shift += 8) {
                // Compares the blue, green and red bytes with a tolerance of 12 to absorb JPEG
                // error; alpha is not checked.
                assertEquals(colors[i] >> shift & 255, c >> shift & 255, 12);
            }
        }
    }

    @Test
    public void opensReducedAndTurnedByExifWithTheHintOnce() throws Exception {
        File file = photo("turned.jpg", 800, 600, ExifInterface.ORIENTATION_ROTATE_90);
        PhotoEditorActivity editor = open(file);
        Bitmap shown = image(editor, photo_main);
        // fitted to the 320 x 470 screen, then turned a quarter clockwise
        assertEquals(320, shown.getWidth());
        // After the turn the image is 600 x 800. Scaled to width 320, its height is 800·320/600 =
        // 426.67, truncated to 426.
        assertEquals(426, shown.getHeight());
        // A clockwise quarter turn puts bottom left (blue) top left, top left (red) top right,
        // bottom right (yellow) bottom left and top right (green) bottom right.
        assertQuarters(shown, Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        View hint = editor.findViewById(photo_zoom_tutorial);
        assertTrue(hint.isShown());
        hint.performClick();
        assertFalse(hint.isShown());
        // A second editor on the same file must not show the hint, so its dismissal persists
        // beyond one editor instance.
        assertFalse(open(file).findViewById(photo_zoom_tutorial).isShown());
    }

    @Test
    public void filterComesFromTheStandInFittedOverThePhoto() throws Exception {
        PhotoEditorActivity editor = open(photo("filter.jpg", 400, 300, 0));
        tap(editor, tools_master_btn_filter);
        ((RecyclerView) editor.findViewById(list_filter_recycler)).getChildAt(0).performClick();
        // Choosing a filter shows a dialog that stays up until the overlay bitmap has loaded from
        // the server.
        assertTrue(dialog().isShowing());
        TestApp.until(() -> image(editor, photo_filter_overlay) != null);
        assertFalse(dialog().isShowing());
        Bitmap overlay = image(editor, photo_filter_overlay);
        // The overlay takes the photo's own 400 x 300 size.
        assertEquals(400, overlay.getWidth());
        assertEquals(300, overlay.getHeight());
        assertTrue(Color.alpha(overlay.getPixel(200, 150)) > 0);
        assertEquals(View.VISIBLE, editor.findViewById(photo_filter_overlay).getVisibility());

        tap(editor, list_filter_btn_none);
        // The none button clears the overlay's drawable and the editor's filter flag.
        assertNull(image(editor, photo_filter_overlay));
        assertFalse(editor.isFilterShow());
        // a filter the storage does not hold
        editor.OnItemFilterClick(99);
        TestApp.until(() -> dialog() instanceof AlertDialog);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void zoomTurnFlipFilterAndSaveShowTheEditedPhotoSaved() throws Exception {
        PhotoEditorActivity editor = open(photo("save.jpg", 800, 600, ExifInterface.ORIENTATION_ROTATE_90));
        editor.findViewById(photo_zoom_tutorial).performClick();
        View zoom = editor.findViewById(layout_zoom_photo), photo = editor.findViewById(root_layout_sticker_view);
        // A tap on the photo area brings up the bottom tools used next.
        TestApp.tap(zoom);
        hold(editor, tools_bottom_btn_zoom_in, 300);
        float held = photo.getScaleX();
        // A 300 ms hold on zoom in must grow the scale beyond 1.3. Another 300 ms after release
        // must leave it unchanged, so growth stops with the finger.
        assertTrue(held > 1.3f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(held, photo.getScaleX(), 0.001f);
        hold(editor, tools_bottom_btn_zoom_out, 2000);
        // A 2 s hold on zoom out must bring the scale back to exactly 1, so zooming out stops at
        // the original size.
        assertEquals(1f, photo.getScaleX(), 0.001f);
        // fingers spread from 180 to 300 px apart (a pinch starts beyond 27 mm, 170 px here)
        pinch(zoom, MotionEvent.ACTION_DOWN, 90);
        // ACTION_POINTER_DOWN with 1 << 8 names pointer index 1 as the finger going down.
        pinch(zoom, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 90);
        // The half distance goes from 100 to 150 in steps of 10, spreading the fingers from 200 to
        // 300 px apart.
        for (int d = 100; d <= 150; d += 10) pinch(zoom, MotionEvent.ACTION_MOVE, d);
        pinch(zoom, MotionEvent.ACTION_POINTER_UP | 1 << 8, 150);
        assertTrue(photo.getScaleX() > 1.3f);

        // Clockwise quarter turn: the new (x, y) takes the old (y, height − 1 − x). The two
        // mirrors that follow flip x and y.
        transform(editor, tools_bottom_btn_rotate_90, (b, x, y) -> b.getPixel(y, b.getHeight() - 1 - x));
        transform(editor, tools_bottom_btn_flip_h, (b, x, y) -> b.getPixel(b.getWidth() - 1 - x, y));
        transform(editor, tools_bottom_btn_flip_v, (b, x, y) -> b.getPixel(x, b.getHeight() - 1 - y));
        tap(editor, tools_master_btn_filter);
        ((RecyclerView) editor.findViewById(list_filter_recycler)).getChildAt(1).performClick();
        // Waits until the filter is shown and its loading dialog has closed.
        TestApp.until(() -> editor.isFilterShow() && !dialog().isShowing());
        tap(editor, list_filter_btn_close);
        tap(editor, tools_bottom_btn_close);
        String path = TestApp.save(editor);
        assertTrue(path.startsWith("mnt/sdcard/PrilaDex/image"));
        // Saving must also broadcast a media scan for a file ending in the saved path.
        assertTrue(shadowOf(editor).getBroadcastIntents().stream().anyMatch(i -> i.getAction()
                .equals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE) && i.getData().getPath().endsWith(path)));

        // the photo as shown (320 x 240): EXIF, the turn and both mirrors put the quarters back
        // where they were; the filter lies over it
        Bitmap file = BitmapFactory.decodeFile(path);
        assertEquals(240, file.getHeight());
        // The overlay's colour at (100, 100), as floats with its alpha, is blended over each
        // quarter's colour. An alpha of 0.25, for example, gives 0.25·filter + 0.75·quarter per
        // channel.
        Color f = image(editor, photo_filter_overlay).getColor(100, 100);
        float a = f.alpha();
        int[] expected = new int[4];
        for (int i = 0; i < 4; i++) {
            Color c = Color.valueOf(QUARTERS[i]);
            expected[i] = Color.rgb(f.red() * a + c.red() * (1 - a), f.green() * a + c.green() * (1 - a), f.blue() * a + c.blue() * (1 - a));
        }
        assertQuarters(file, expected);
        // the intent the editor sends: the saved file's path and nothing else
        Activity savedScreen = TestApp.start(new Intent(editor, SavedPhotoActivity.class).putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path));
        // The saved-photo screen must load the file into its image from that single extra.
        TestApp.until(() -> image(savedScreen, image_photo_saved) != null);
        // saved, so back leaves for the menu
        editor.onBackPressed();
        assertEquals(MenuActivity.class.getName(), TestApp.next(editor).getComponent().getClassName());
    }

    /** The photo (and the filter and sticker views over it) fills the area's height, centred, with its aspect. */
    private static void assertWholeAndCentred(Activity editor, float aspect) {
        TestApp.idle();
        View area = editor.findViewById(layout_zoom_photo);
        View photo = editor.findViewById(photo_main);
        assertEquals(area.getHeight(), photo.getHeight());
        assertEquals(aspect, photo.getWidth() / (float) photo.getHeight(), 0.01f);
        int[] at = new int[2], photoAt = new int[2], over = new int[2];
        area.getLocationInWindow(at);
        photo.getLocationInWindow(photoAt);
        // Twice the photo's left offset must equal the spare width within 1 px, so the photo is
        // centred.
        assertEquals(area.getWidth() - photo.getWidth(), 2 * (photoAt[0] - at[0]), 1);
        // The filter overlay and the sticker view must match the photo's window position and size.
        // Comparing strings puts every number into a failure message.
        for (int id : new int[]{photo_filter_overlay, sticker_view}) {
            View view = editor.findViewById(id);
            view.getLocationInWindow(over);
            assertEquals(Arrays.toString(photoAt) + photo.getWidth() + "x" + photo.getHeight(),
                    Arrays.toString(over) + view.getWidth() + "x" + view.getHeight());
        }
    }

    @Test
    public void portraitPhotoShowsWholeAndCentredAndSavesWhole() throws Exception {
        PhotoEditorActivity turned = open(photo("wide.jpg", 960, 540, 0));
        TestApp.tap(turned.findViewById(layout_zoom_photo));
        transform(turned, tools_bottom_btn_rotate_90, (b, x, y) -> b.getPixel(y, b.getHeight() - 1 - x));
        // The 960 x 540 photo turned a quarter is portrait, 540/960, and must still fill the
        // area's height.
        assertWholeAndCentred(turned, 540 / 960f);

        PhotoEditorActivity editor = open(photo("tall.jpg", 500, 700, 0));
        editor.findViewById(photo_zoom_tutorial).performClick();
        tap(editor, tools_master_btn_filter);
        ((RecyclerView) editor.findViewById(list_filter_recycler)).getChildAt(1).performClick();
        TestApp.until(() -> editor.isFilterShow() && !dialog().isShowing());
        assertWholeAndCentred(editor, 500 / 700f);
        tap(editor, list_filter_btn_close);
        Bitmap file = BitmapFactory.decodeFile(TestApp.save(editor));
        // The saved file has the shown photo's height and aspect, so it is saved at the displayed
        // size.
        assertEquals(editor.findViewById(photo_main).getHeight(), file.getHeight());
        assertEquals(500 / 700f, file.getWidth() / (float) file.getHeight(), 0.01f);
    }

    @Test
    public void backAsksSaveCancelOrDiscardWhenUnsaved() throws Exception {
        PhotoEditorActivity editor = open(photo("back.jpg", 400, 300, 0));
        editor.findViewById(photo_zoom_tutorial).performClick();
        TestApp.tap(editor.findViewById(layout_zoom_photo));
        transform(editor, tools_bottom_btn_rotate_90, (b, x, y) -> b.getPixel(y, b.getHeight() - 1 - x));
        editor.onBackPressed();
        // The first back only hides the bottom tools and asks nothing.
        assertEquals(View.GONE, editor.findViewById(tools_bottom_layout).getVisibility());
        assertFalse(dialog() instanceof AlertDialog);
        editor.onBackPressed();
        // With the turn still unsaved, the second back asks, offering Save and Cancel.
        AlertDialog ask = (AlertDialog) dialog();
        assertTrue(ask.isShowing());
        assertEquals(editor.getString(R.string.text_button_save), ask.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals(editor.getString(R.string.text_button_cancel_dialog), ask.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        // The negative button discards: the editor starts the menu and finishes.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertEquals(MenuActivity.class.getName(), TestApp.next(editor).getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void changesThePhotoThroughThePicker() throws Exception {
        PhotoEditorActivity editor = open(photo("first.jpg", 400, 300, 0));
        TestApp.tap(editor.findViewById(layout_zoom_photo));
        tap(editor, tools_bottom_btn_change_photo);
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(110, pick.requestCode);
        assertEquals(1, pick.intent.getIntExtra("KEY_ACTION", 0));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("KEY_PATH_IMAGE_RESULT", photo("second.jpg", 200, 300, 0).getPath()));
        // The picked 200 x 300 photo replaces the shown one; a width of 200 marks it as loaded.
        TestApp.until(() -> image(editor, photo_main).getWidth() == 200);
    }

    private static void assertTools(Activity editor, Integer... shown) {
        ViewGroup bar = editor.findViewById(tools_master_layout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tool = bar.getChildAt(i);
            // Every child of the bar must be visible exactly when its id is listed, so an extra
            // visible tool also fails.
            assertEquals(Arrays.asList(shown).contains(tool.getId()), tool.getVisibility() == View.VISIBLE);
        }
    }

    /** Another mode; its tools are set up when crop is gone. */
    private static Activity start(TypePhotoEditor mode, Intent extras) {
        Activity editor = TestApp.start(extras.setClass(TestApp.app(), PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", mode));
        // The wait assumes crop ends up hidden in each mode this helper starts: collage and frame.
        TestApp.until(() -> editor.findViewById(tools_master_btn_crop).getVisibility() == View.GONE);
        return editor;
    }

    @Test
    public void theMasterBarShowsOnlyTheToolsOfTheMode() throws Exception {
        File file = photo("mode.jpg", 400, 300, 0);
        assertTools(open(file), tools_master_btn_crop, tools_master_btn_blur, tools_master_btn_effect,
                tools_master_btn_filter, tools_master_btn_sticker, tools_master_btn_text);
        // Collage mode is given the same file twice as its list of picked photos.
        assertTools(start(TypePhotoEditor.PHOTO_COLLAGE, new Intent().putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK",
                        new java.util.ArrayList<>(Arrays.asList(file.getPath(), file.getPath())))),
                tools_master_btn_layout, tools_master_btn_border, tools_master_btn_color,
                tools_master_btn_filter, tools_master_btn_sticker, tools_master_btn_text);
        // A minimal frame definition with one container, parsed by Gson into the PhotoFrames that
        // frame mode takes as an extra.
        PhotoFrames frames = new Gson().fromJson("{photoFramePosition:1,defines:[{start:1,end:1,totalCollageItemContainer:1}]}",
                PhotoFrames.class);
        assertTools(start(TypePhotoEditor.PHOTO_FRAME, new Intent().putExtra("BUNDLE_KEY_PATH_FILE_FRAME", file.getPath())
                .putExtra("BUNDLE_KEY_FRAME_SELECTED", frames)),
                tools_master_btn_frame, tools_master_btn_filter, tools_master_btn_sticker, tools_master_btn_text);
    }
}
