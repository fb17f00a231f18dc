/*
 * Drives the photo editor under Robolectric to check stickers and text end to end. Each test gets
 * a fresh editor on a flat grey photo from openEditor, adds a sticker or text through the app's
 * own screens and dialogs, then checks pixels of the drawn sticker view and of the saved file.
 * Touches go through TestApp so they reach the window as a finger's would. Stickers and icons are
 * found by scanning drawn bitmaps for a colour with box and near, not by reading view state.
 */
package com.syneno.photocollage.butterfly;

import static com.syneno.photocollage.butterfly.TestApp.draw;
import static com.syneno.photocollage.butterfly.TestApp.touchAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.enums.TypePhotoEditor;
import com.welvavik.enums.SortTabIcon;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.Type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

/** Stickers from the sticker screen and text from the text dialog, on a photo in the editor. */
@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    /**
     * The photo colour. blend takes only its low byte as the photo value for red, green and blue
     * alike, which holds because all three channels are equal here.
     */
    private static final int PHOTO = 0xFF303030;
    /**
     * Matches the text colour chosen in the dialog within 40 per channel. Since near demands full
     * opacity, nothing matches once the text is made half transparent, and the alpha and delete
     * checks rely on that.
     */
    private static final IntPredicate YELLOW = near(0xFFFFEB3B, 40);
    private PhotoEditorActivity editor;
    private StickerView stickers;

    @Before
    public void openEditor() throws Exception {
        editor = editor(PHOTO);
        // Runs before every test, so each starts on cleared storage with a new editor and its
        // sticker view.
        stickers = editor.findViewById(R.id.sticker_view);
    }

    /** The app started on clean storage. */
    static void launch() throws Exception {
        // Storage is cleared before the server and the app start, so files from earlier tests are
        // gone before launch reads anything.
        TestApp.clearStorage();
        TestApp.server();
        TestApp.launch();
    }

    /** Then the single-photo editor on a photo of one colour, as the menu opens it for tattoos. */
    static PhotoEditorActivity editor(int color) throws Exception {
        launch();
        // The extras are those the menu sends for the tattoo tab. The 800 x 600 photo is written
        // under mnt/sdcard, which TestApp keeps under the device's root.
        Intent intent = new Intent(TestApp.app(), PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", TestApp.photo("mnt/sdcard/DCIM/p.jpg", 800, 600, color).getPath())
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR)
                .putExtra("IS_SORT_TAB", true).putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.TATTOO);
        PhotoEditorActivity editor = TestApp.start(intent);
        // The zoom hint covers the editor when it opens; tapping it away lets later taps reach the
        // tools.
        TestApp.until(() -> editor.findViewById(R.id.photo_zoom_tutorial).isShown());
        TestApp.tap(editor.findViewById(R.id.photo_zoom_tutorial));
        return editor;
    }

    @Test
    public void stickerFromScreenShowsOnPhotoAndInSave() throws Exception {
        TestApp.tap(editor.findViewById(R.id.tools_master_btn_sticker));
        // The sticker button starts the sticker screen. The test starts that screen itself from
        // the captured intent and later feeds its result back to the editor.
        Intent request = TestApp.next(editor);
        Activity screen = TestApp.start(request);
        TestApp.until(() -> screen.findViewById(R.id.grid_sticker_lib_sticker) != null);
        GridView grid = screen.findViewById(R.id.grid_sticker_lib_sticker);
        // Four cells appear only once the first tab's stickers have loaded in the background,
        // hence the wait.
        TestApp.until(() -> grid.getChildCount() == 4);
        ViewGroup tabs = screen.findViewById(R.id.lib_sticker_layout_tabs);
        assertEquals("TattooStars", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(2, tabs.getChildCount());

        // The fourth cell, whose image the URL below fetches as sticker_4 of TattooStars.
        View cell = grid.getChildAt(3);
        tapAt(cell, cell.getWidth() / 2f, cell.getHeight() / 2f);
        TestApp.until(screen::isFinishing);
        // Picking finishes the screen with the saved sticker's file path as its result.
        Intent result = shadowOf(screen).getResultIntent();
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("BUNDLE_KEY_STICKER_PATH"));
        Bitmap served = BitmapFactory.decodeStream(new URL("https://firebasestorage.googleapis.com/v0/b/x/o/"
                + "sticker%2FTattooStars%2Fsticker_4.png?alt=media").openStream());
        // The saved file must equal the served PNG pixel for pixel.
        assertTrue(saved.sameAs(served));

        // Twice: Cancel takes away the selected one only.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        TestApp.idle();
        SeekBar alpha = editor.findViewById(R.id.seekBarAlphaStickerView);
        // A newly added sticker starts at alpha 125, and the slider shows it while a sticker is
        // selected.
        assertEquals(125, alpha.getProgress());
        assertTrue(alpha.isShown());
        TestApp.tap(editor.findViewById(R.id.tools_sticker_btn_cancel));
        // One of the two stickers is still there after Cancel.
        assertFalse(stickers.isNoneSticker());
        int cx = stickers.getWidth() / 2, cy = stickers.getHeight() / 2;
        // Expected centre colour: the served sticker's pixel at (80, 80) blended at alpha 125 over
        // the grey photo.
        int expected = blend(served.getPixel(80, 80), 125);
        assertColor(expected, draw(stickers).getPixel(cx, cy));

        TestApp.tap(editor.findViewById(R.id.tools_sticker_btn_apply));
        // Apply empties the sticker view. The centre pixel must look the same before and after,
        // and also in the saved file.
        TestApp.until(stickers::isNoneSticker);
        TestApp.idle();
        assertColor(expected, draw(stickers).getPixel(cx, cy));
        assertColor(expected, BitmapFactory.decodeFile(TestApp.save(editor)).getPixel(cx, cy));
    }

    @Test
    public void textFromDialogIsStyledMovedAndSaved() throws Exception {
        TestApp.tap(editor.findViewById(R.id.tools_master_btn_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestApp.tap(dialog.findViewById(R.id.inputTextApply));
        assertEquals(TestApp.app().getString(R.string.txt_please_enter_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(stickers.isNoneSticker());

        EditText text = dialog.findViewById(R.id.edit_txt_dialog_text);
        text.setText("Hello");
        // Eight taps on plus must reach 32; the pixel size is divided by scaledDensity to compare
        // in sp.
        for (int i = 0; i < 8; i++) TestApp.tap(dialog.findViewById(R.id.image_text_size_plus));
        assertEquals(32, text.getTextSize() / text.getResources().getDisplayMetrics().scaledDensity, 0.1);
        TestApp.tap(dialog.findViewById(R.id.frame_choose_color));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's swatch has no id here, so it is found as the view whose ColorDrawable has
        // that colour; the first Button then confirms.
        TestApp.tap(find(picker.getWindow().getDecorView(), v -> v.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) v.getBackground()).getColor() == 0xFFFFEB3B));
        TestApp.tap(find(picker.getWindow().getDecorView(), v -> v instanceof Button));
        assertEquals(0xFFFFEB3B, text.getCurrentTextColor());
        // Kept so the test can show that picking the second font gives a different Typeface
        // object.
        Typeface before = text.getTypeface();
        TestApp.tap(((ListView) dialog.findViewById(R.id.list_font)).getChildAt(0)); // a regular font
        TestApp.tap(dialog.findViewById(R.id.image_text_bold));
        TestApp.tap(dialog.findViewById(R.id.image_text_regular));
        // On the regular font, bold followed by regular must end not bold.
        assertFalse(text.getTypeface().isBold());
        TestApp.tap(((ListView) dialog.findViewById(R.id.list_font)).getChildAt(1));
        assertTrue(text.getTypeface() != before);
        TestApp.tap(dialog.findViewById(R.id.image_text_bold));
        assertTrue(text.getTypeface().isBold());
        TestApp.tap(dialog.findViewById(R.id.image_text_align_left));
        // Masked so the vertical gravity bits do not affect the comparison.
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        TestApp.tap(dialog.findViewById(R.id.inputTextApply));
        assertFalse(dialog.isShowing());
        // Apply closes the dialog and adds the text as the selected sticker.
        assertEquals(Type.TEXT, stickers.getCurrentSticker().getType());

        // Left-aligned text sits in the left half; the flip icon mirrors it into the right half.
        int mid = stickers.getWidth() / 2;
        // Index 2 of box is the rightmost matching pixel and index 0 the leftmost, so the whole
        // text lies left or right of the middle.
        assertTrue(box(draw(stickers), YELLOW)[2] < mid);
        // The icon drawn near this green is the flip icon.
        tapIcon(near(0xFF43A047, 40));
        int[] flipped = box(draw(stickers), YELLOW);
        assertTrue(flipped[0] > mid);

        // Drag moves it by the finger's way.
        touchAt(stickers, MotionEvent.ACTION_DOWN, flipped[0] + 2, (flipped[1] + flipped[3]) / 2f);
        touchAt(stickers, MotionEvent.ACTION_MOVE, flipped[0] - 38, (flipped[1] + flipped[3]) / 2f + 20);
        touchAt(stickers, MotionEvent.ACTION_UP, flipped[0] - 38, (flipped[1] + flipped[3]) / 2f + 20);
        int[] moved = box(draw(stickers), YELLOW);
        assertEquals(flipped[0] - 40, moved[0], 1);
        assertEquals(flipped[1] + 20, moved[1], 1);

        // The zoom icon moved a quarter turn back about the centre and half as far again out turns and grows it.
        Bitmap shown = draw(stickers);
        // The zoom and delete icons are found by colour. The midpoint of their centres is taken as
        // the sticker's centre (ox, oy).
        int[] zoom = box(shown, near(0xFF1E88E5, 40));
        int[] del = box(shown, near(0xFFE53935, 40));
        float x = (zoom[0] + zoom[2]) / 2f, y = (zoom[1] + zoom[3]) / 2f;
        float ox = (x + (del[0] + del[2]) / 2f) / 2, oy = (y + (del[1] + del[3]) / 2f) / 2;
        // Turns the zoom icon's offset from the centre a quarter and stretches it by 1.5. For
        // example, an offset of (10, 0) becomes (0, -15).
        float tx = ox + (y - oy) * 1.5f, ty = oy - (x - ox) * 1.5f;
        touchAt(stickers, MotionEvent.ACTION_DOWN, x, y);
        touchAt(stickers, MotionEvent.ACTION_MOVE, tx, ty);
        touchAt(stickers, MotionEvent.ACTION_UP, tx, ty);
        int[] turned = box(draw(stickers), YELLOW);
        // A quarter turn swaps the text's width and height, each 1.5 times as large, within 3 px.
        assertEquals(1.5f * (moved[3] - moved[1]), turned[2] - turned[0], 3);
        assertEquals(1.5f * (moved[2] - moved[0]), turned[3] - turned[1], 3);

        // The slider's middle gives it half alpha.
        SeekBar alpha = editor.findViewById(R.id.seekBarAlphaStickerView);
        // A tap at the slider's centre sets about half its range, and the selected sticker's
        // drawable alpha must follow it.
        TestApp.tap(alpha);
        assertEquals(alpha.getProgress(), stickers.getCurrentSticker().getDrawable().getAlpha());
        assertEquals(127, alpha.getProgress(), 10);
        // At half alpha no fully opaque yellow pixel is left.
        assertEquals(0, box(draw(stickers), YELLOW)[4]);

        // A second text, deleted with its icon.
        TestApp.tap(editor.findViewById(R.id.tools_master_btn_text));
        // Apply on the same dialog adds a second text sticker, which becomes the selected one that
        // the delete icon removes.
        TestApp.tap(dialog.findViewById(R.id.inputTextApply));
        tapIcon(near(0xFFE53935, 40));
        assertFalse(stickers.isNoneSticker());
        // Only the half-transparent first text remains, so there is still no opaque yellow.
        assertEquals(0, box(draw(stickers), YELLOW)[4]);

        TestApp.tap(editor.findViewById(R.id.tools_sticker_btn_apply));
        TestApp.until(stickers::isNoneSticker);
        // In the saved file the text shows as pixels with red above 80, brighter in red than the
        // grey photo. Its left and right edges must match the turned text's on screen within 3 px.
        int[] saved = box(BitmapFactory.decodeFile(TestApp.save(editor)), c -> Color.red(c) > 80);
        assertEquals(turned[0], saved[0], 3);
        assertEquals(turned[2], saved[2], 3);
    }

    /** Taps the icon of that colour where the sticker view shows it. */
    private void tapIcon(IntPredicate color) {
        int[] b = box(draw(stickers), color);
        // Fails if that colour is not drawn at all; otherwise the tap goes to the centre of the
        // matching pixels' bounds.
        assertTrue(b[4] > 0);
        tapAt(stickers, (b[0] + b[2]) / 2f, (b[1] + b[3]) / 2f);
    }

    private static void tapAt(View view, float x, float y) {
        touchAt(view, MotionEvent.ACTION_DOWN, x, y);
        touchAt(view, MotionEvent.ACTION_UP, x, y);
        // Advances the main looper's clock by 500 ms, so callbacks the view posted with a delay
        // run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Bounds {left, top, right, bottom, count} of the pixels that match. */
    private static int[] box(Bitmap b, IntPredicate match) {
        // Minimums start at MAX_VALUE and maximums at -1, so the first match sets all four. With
        // no match the count at index 4 stays 0 and the bounds stay at these values.
        int[] r = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1, 0};
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (match.test(b.getPixel(x, y))) r = new int[] {Math.min(r[0], x), Math.min(r[1], y),
                        Math.max(r[2], x), Math.max(r[3], y), r[4] + 1};
            }
        }
        return r;
    }

    private static View find(View view, Predicate<View> match) {
        // Searches depth first, a parent before its children, and returns the first match or null.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opaque pixels within d of the colour in each channel. */
    private static IntPredicate near(int color, int d) {
        // Needs alpha 255, so any semi-transparent pixel fails, and each channel difference must
        // be strictly below d.
        return c -> Color.alpha(c) == 255 && Math.abs(Color.red(c) - Color.red(color)) < d && Math.abs(Color.green(c) - Color.green(color)) < d
                && Math.abs(Color.blue(c) - Color.blue(color)) < d;
    }

    /** The sticker colour over the photo at that alpha. */
    private static int blend(int sticker, int alpha) {
        // The effective alpha scales the sticker pixel's own alpha by the given one: 255 and 125
        // give a = 125. Each channel is then (s·a + p·(255 − a)) / 255, with p taken from the
        // photo colour.
        int a = Color.alpha(sticker) * alpha / 255, p = PHOTO & 0xFF;
        return Color.rgb((Color.red(sticker) * a + p * (255 - a)) / 255,
                (Color.green(sticker) * a + p * (255 - a)) / 255, (Color.blue(sticker) * a + p * (255 - a)) / 255);
    }

    private static void assertColor(int expected, int actual) {
        // Allows 13 per channel; on failure the message shows both colours in hex.
        assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), near(expected, 13).test(actual));
    }
}
