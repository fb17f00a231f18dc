package com.syneno.photocollage.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.renrenix.AppConstEffects;
import com.renrenix.FilterEffectsActivity;
import com.renrenix.GPUImageFilterTools;
import com.renrenix.ListLock;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.enums.TypePhotoEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.HashSet;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import mylibsutil.util.SharePrefUtils;

/**
 * The editor's Crop, Blur and Effect screens, each opened from the single-photo editor's tool bar
 * with the intent the editor sends, and each result handed back to the editor. The photo is blue
 * with a red band over its top quarter, so crops, turns and blurs show in its pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorScreensTest {

    private static final int RED = 0xFFCC2222, BLUE = 0xFF2255CC;
    private PhotoEditorActivity editor;
    private IntentForResult sent;

    private void openEditor() throws Exception {
        TestApp.clearStorage();
        TestApp.launch();
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        Paint red = new Paint();
        red.setColor(RED);
        new Canvas(photo).drawRect(0, 0, 1200, 225, red);
        TestApp.jpeg(photo, "mnt/sdcard/DCIM/me.jpg");
        Intent intent = new Intent(TestApp.app(), PhotoEditorActivity.class);
        intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", "mnt/sdcard/DCIM/me.jpg");
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR);
        editor = TestApp.start(intent);
        // The photo shows, and the tool bars are wired after the editor's background set-up.
        TestApp.until(() -> shown() != null && editor.getToolsTop() != null);
    }

    private Bitmap shown() {
        ImageView photo = editor.findViewById(R.id.photo_main);
        return photo.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photo.getDrawable()).getBitmap() : null;
    }

    /** Taps the editor's tool and starts the screen it asks for. */
    private <T extends Activity> T open(int tool, int request) {
        TestApp.tap(editor.findViewById(tool));
        // The start screen's own start of the menu is in the same list, so wait for the request.
        TestApp.until(() -> shadowOf(editor).peekNextStartedActivityForResult().requestCode == request);
        sent = shadowOf(editor).getNextStartedActivityForResult();
        return TestApp.start(sent.intent);
    }

    /** Waits for the screen to close, hands its result to the editor and returns the file it names. */
    private Bitmap giveBack(Activity screen, String key) {
        TestApp.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_OK, result);
        TestApp.idle();
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra(key));
        assertTrue(saved.sameAs(shown()));
        return saved;
    }

    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 40);
        }
    }

    private Activity crop() throws Exception {
        openEditor();
        Activity crop = open(R.id.tools_master_btn_crop, 111);
        TestApp.until(() -> ((LinearLayout) crop.findViewById(R.id.listRatio)).getChildCount() > 0 && showsPhoto(crop));
        return crop;
    }

    /** The crop view has drawn the photo (it loads it off the UI thread). */
    private static boolean showsPhoto(Activity crop) {
        View view = ((android.view.ViewGroup) crop.findViewById(R.id.frameCrop)).getChildAt(0);
        if (view == null || view.getWidth() == 0) return false;
        return TestApp.draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2) != 0;
    }

    @Test
    public void cropsToRatio() throws Exception {
        Activity crop = crop();
        LinearLayout ratios = (LinearLayout) ((LinearLayout) crop.findViewById(R.id.listRatio)).getChildAt(0);
        TestApp.tap(ratios.getChildAt(11));
        assertEquals("16 : 9", ((TextView) ratios.getChildAt(11).findViewById(R.id.nameRatio)).getText().toString());
        TestApp.tap(crop.findViewById(R.id.cropApply));
        // The editor's copy is 426x320 with 80 red rows; 16:9 keeps its middle 240 rows.
        Bitmap out = giveBack(crop, "BUNDLE_KEY_PATH_FILE_CROP");
        assertEquals(426, out.getWidth());
        assertEquals(240, out.getHeight());
        assertColor(RED, out.getPixel(213, 30));
        assertColor(BLUE, out.getPixel(213, 50));
        // The editor saves the cropped photo.
        Bitmap saved = BitmapFactory.decodeFile(TestApp.save(editor));
        assertEquals(240, saved.getHeight());
    }

    @Test
    public void cropsOval() throws Exception {
        Activity crop = crop();
        TestApp.tap(crop.findViewById(R.id.cropOval));
        TestApp.until(() -> showsPhoto(crop));
        // A banner that loads now leaves the chosen shape.
        ((com.google.android.gms.ads.AdView) ((android.view.ViewGroup) crop.findViewById(R.id.layoutAds)).getChildAt(0)).getAdListener().onAdLoaded();
        TestApp.idle();
        TestApp.tap(crop.findViewById(R.id.cropApply));
        Bitmap out = giveBack(crop, "BUNDLE_KEY_PATH_FILE_CROP");
        assertEquals(320, out.getWidth());
        assertEquals(320, out.getHeight());
        assertColor(Color.BLACK, out.getPixel(4, 4));
        assertColor(BLUE, out.getPixel(4, 160));
        assertColor(RED, out.getPixel(160, 4));
    }

    @Test
    public void cropRotatesAQuarterTurnPerTap() throws Exception {
        Activity crop = crop();
        TestApp.tap(crop.findViewById(R.id.cropRotate));
        TestApp.tap(crop.findViewById(R.id.cropApply));
        Bitmap out = giveBack(crop, "BUNDLE_KEY_PATH_FILE_CROP");
        assertEquals(320, out.getWidth());
        assertEquals(426, out.getHeight());
        // Turned clockwise, the top band lies on the right.
        assertColor(RED, out.getPixel(300, 213));
        assertColor(BLUE, out.getPixel(20, 213));
    }

    @Test
    public void blurKeepsSizeAndSoftensEdges() throws Exception {
        openEditor();
        Activity blur = open(R.id.tools_master_btn_blur, 103);
        Bitmap in = BitmapFactory.decodeFile(sent.intent.getStringExtra(AppConst.BUNDLE_KEY_PATH_FILE_BLUR));
        LinearLayout levels = blur.findViewById(R.id.blurLevels);
        assertEquals(5, levels.getChildCount());
        TestApp.tap(levels.getChildAt(4));
        TestApp.until(() -> blur.findViewById(R.id.blurLoading).getVisibility() == View.GONE);
        TestApp.tap(blur.findViewById(R.id.blurApply));
        Bitmap out = giveBack(blur, AppConst.BUNDLE_KEY_PATH_FILE_BLUR);
        assertTrue(shadowOf(blur).getResultIntent().getStringExtra(AppConst.BUNDLE_KEY_PATH_FILE_BLUR).startsWith(AppConst.TEMP_PHOTO));
        assertEquals(in.getWidth(), out.getWidth());
        assertEquals(in.getHeight(), out.getHeight());
        // Next to the band's edge red and blue run together; far from it the colour stays.
        int edge = out.getPixel(213, 76), before = in.getPixel(213, 76);
        assertTrue(Math.abs(Color.blue(edge) - Color.blue(before)) > 40);
        assertColor(BLUE, out.getPixel(213, 250));

        // Cancel returns nothing and the editor keeps the blurred photo.
        Activity again = open(R.id.tools_master_btn_blur, 103);
        TestApp.tap(again.findViewById(R.id.blurCancel));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNull(shadowOf(again).getResultIntent());
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(out.sameAs(shown()));
    }

    /** Every effect is its own class, in step with its name, default and lock; its bar maps 0-100 onto its range. */
    @Test
    public void effectListAndStrengthRange() {
        GPUImageFilterTools.FilterList list = GPUImageFilterTools.initFilterType();
        HashSet<Class<?>> classes = new HashSet<>();
        for (int i = 0; i < list.filters.size(); i++) {
            assertTrue(classes.add(list.filters.get(i).getClass()));
            assertEquals(list.defaultAdjusters.get(i) >= 0, new GPUImageFilterTools.FilterAdjuster(list.filters.get(i)).canAdjust());
        }
        assertEquals(list.filters.size(), list.names.size());
        assertEquals(list.filters.size(), list.unlocks.size());
        GPUImageEmbossFilter emboss = new GPUImageEmbossFilter();
        GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(emboss);
        adjuster.adjust(0);
        assertEquals(0f, emboss.getIntensity(), 1e-6);
        adjuster.adjust(100);
        assertEquals(4f, emboss.getIntensity(), 1e-6);
    }

    @Test
    public void effectsSelectAdjustKeepLocksAndReturn() throws Exception {
        // GPUImageView asks for OpenGL ES 2; it cannot draw here, but the screen can be used.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) TestApp.app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        openEditor();
        Activity fx = open(R.id.tools_master_btn_effect, 112);
        LinearLayout list = fx.findViewById(R.id.listEffect);
        TestApp.until(() -> list.getChildCount() > 0);
        View bar = fx.findViewById(R.id.layoutSeekBar), seek = fx.findViewById(R.id.seekBarAdjusterEffect);
        TextView percent = fx.findViewById(R.id.txtPercentageAdjuster);
        int accent = ContextCompat.getColor(fx, R.color.c_accent);

        TestApp.tap(list.getChildAt(8));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("50%", percent.getText().toString());
        TestApp.tap(list.getChildAt(17));
        assertEquals("Emboss", ((TextView) list.getChildAt(17).findViewById(R.id.nameEffect)).getText().toString());
        assertEquals(accent, ((ColorDrawable) list.getChildAt(17).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) list.getChildAt(8).getBackground()).getColor());
        assertEquals("25%", percent.getText().toString());
        slide(seek, seek.getWidth());
        assertEquals("100%", percent.getText().toString());

        // A locked effect stays locked: nothing is chosen and the stored state is unchanged.
        View sketch = list.getChildAt(19);
        TestApp.tap(sketch);
        assertEquals(View.VISIBLE, sketch.findViewById(R.id.lockEffect).getVisibility());
        assertEquals(0, ((ColorDrawable) sketch.getBackground()).getColor());
        assertEquals("100%", percent.getText().toString());
        assertTrue(new Gson().fromJson(SharePrefUtils.getString("EFFECTS_LOCK", ""), ListLock.class).getLocks().get(19).locked);

        TestApp.tap(fx.findViewById(R.id.relative_original));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(0, ((ColorDrawable) list.getChildAt(17).getBackground()).getColor());

        // The render cannot run here, so a JPEG at the screen's output path stands for the saved
        // photo; the editor opens the path the screen returns.
        String path = AppConstEffects.TEMP_PHOTO + ".ImageEffect.jpg";
        TestApp.photo(path, 300, 200, Color.GREEN);
        Intent result = new Intent().putExtra(FilterEffectsActivity.KEY_PHOTO_APPLY_FILTER_PATH, path);
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_OK, result);
        TestApp.idle();
        assertEquals(300, shown().getWidth());
    }

    /** A finger pressed on the seek bar at x and lifted there. */
    private static void slide(View seek, float x) {
        TestApp.touch(seek, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f);
        TestApp.touch(seek, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f);
        TestApp.idle();
    }
}
