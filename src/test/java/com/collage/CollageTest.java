/*
 * Robolectric tests of the editor's collage mode, reached the way a user gets there: launcher,
 * menu, the Collage button, a picker result, then the editor the menu starts. open chains those
 * steps, photos writes solid-colour images of distinct widths, and halves overwrites one with a
 * two-colour image so flips and turns show up in pixels. Checks read pixels from a drawing of the
 * zoom layout or from the saved file, and they find cells by scaling CollageTemplates' unit-square
 * rectangles to the 320 px canvas. The last test checks the template table without the app.
 */
package com.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.TestApp;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Collage mode of the editor, opened from the menu's Collage button with real photos (320 px canvas). */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * Opaque ARGB colours; assertColor compares them with a per-channel tolerance, so the photos
     * still match after lossy encoding and scaling.
     */
    static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, MAGENTA = 0xFFFF00FF,
            CYAN = 0xFF00FFFF, YELLOW = 0xFFFFFF00, WHITE = Color.WHITE;

    /** Menu, Collage, the picker's answer with these photos, then the editor the menu starts. */
    static PhotoEditorActivity open(String... paths) throws Exception {
        TestApp.server();
        Activity menu = TestApp.start(TestApp.next(TestApp.launch()));
        TestApp.tap(menu.findViewById(R.id.btnCollage));
        // Delivers the paths to the menu as the picker's RESULT_OK under KEY_DATA_RESULT.
        shadowOf(menu).receiveResult(TestApp.next(menu), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(Arrays.asList(paths))));
        TestApp.idle();
        PhotoEditorActivity a = TestApp.start(TestApp.next(menu));
        ManagerCollage collage = a.findViewById(R.id.managerCollage);
        // Waiting for a positive first-child width means later pixel reads see a collage that has
        // been laid out.
        TestApp.until(() -> collage.getChildCount() > paths.length && collage.getChildAt(0).getWidth() > 0);
        return a;
    }

    static String[] photos(int... colors) throws Exception {
        TestApp.clearStorage();
        String[] paths = new String[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // Widths grow by 40 px per photo: p0 is 400 x 300, p1 440 x 300, p2 480 x 300.
            paths[i] = TestApp.photo("mnt/sdcard/DCIM/p" + i + ".jpg", 400 + 40 * i, 300, colors[i]).getPath();
        }
        return paths;
    }

    /** A photo magenta on its left half and cyan on its right. */
    static String halves(String path) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(MAGENTA);
        Paint paint = new Paint();
        paint.setColor(CYAN);
        // Covers x 200 to 400, the right half of the square; the file is overwritten in place, so
        // callers may ignore the returned path.
        new Canvas(b).drawRect(200, 0, 400, 400, paint);
        TestApp.jpeg(b, path);
        return path;
    }

    /** The picture as the screen shows it: collage, background and stickers. */
    static Bitmap shown(Activity a) {
        return TestApp.draw(a.findViewById(R.id.layout_zoom_photo));
    }

    /** A finger on the window at canvas point (x, y), as the user touches the collage. */
    static void touch(Activity a, int action, float x, float y) {
        TestApp.touchAt(a.findViewById(R.id.layout_zoom_photo), action, x, y);
    }

    static void tapCell(Activity a, int n, int index, int cell) {
        RectF f = CollageTemplates.cells(n, index)[cell];
        // Cell rectangles are fractions of the canvas, so times 320 gives canvas pixels: a centre
        // at 0.5 lands on 160.
        touch(a, MotionEvent.ACTION_DOWN, f.centerX() * 320, f.centerY() * 320);
        touch(a, MotionEvent.ACTION_UP, f.centerX() * 320, f.centerY() * 320);
    }

    /** Drags the slider to frac of its length. */
    static void slide(Activity a, int id, float frac) {
        View s = a.findViewById(id);
        // Only the track between the paddings counts: with 16 px padding on each side and a width
        // of 320, frac 0.5 gives 16 + 0.5 x 288 = 160.
        float x = s.getPaddingLeft() + frac * (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            TestApp.touch(s, action, x, s.getHeight() / 2f);
        }
        TestApp.idle();
    }

    static void assertColor(int expected, int actual) {
        // Passes when red, green and blue each differ by less than 40; alpha is ignored.
        assertTrue(String.format("%08X is not %08X", actual, expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    static void assertCells(Bitmap b, int n, int index, int... colors) {
        RectF[] cells = CollageTemplates.cells(n, index);
        for (int i = 0; i < n; i++) {
            // Scaling each cell's centre to the bitmap's own size lets the same check run on the
            // saved file and on the screen drawing; colors needs at least n entries.
            assertColor(colors[i], b.getPixel((int) (cells[i].centerX() * b.getWidth()),
                    (int) (cells[i].centerY() * b.getHeight())));
        }
    }

    static Bitmap save(PhotoEditorActivity a) {
        assertEquals(View.VISIBLE, a.findViewById(R.id.tools_top_layout).getVisibility());
        return BitmapFactory.decodeFile(TestApp.save(a));
    }

    static void pickResult(PhotoEditorActivity a, String path) {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The editor must have started the picker with request code 110; the answer carries the
        // new file under KEY_PATH_IMAGE_RESULT.
        assertEquals(110, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
        TestApp.idle();
    }

    @Test
    public void savedCollageHasEachPhotoInItsCellForTwoTemplatesWithStickers() throws Exception {
        PhotoEditorActivity a = open(photos(RED, GREEN, BLUE));
        assertEquals(320, a.findViewById(R.id.layout_zoom_photo).getHeight());
        Bitmap saved = save(a);
        assertEquals(320, saved.getWidth());
        // Three photos open on template index 1, in picking order, and the corner pixel (2, 2)
        // lies outside every photo.
        assertCells(saved, 3, 1, RED, GREEN, BLUE);
        assertColor(WHITE, saved.getPixel(2, 2));

        TestApp.tap(a.findViewById(R.id.tools_master_btn_layout));
        RecyclerView list = a.findViewById(R.id.list_layout_recycler);
        assertEquals(CollageTemplates.count(3), list.getAdapter().getItemCount());
        // The fourth item picks template index 3, which the saved cells are checked against below.
        TestApp.tap(list.getChildAt(3));
        TestApp.until(() -> a.findViewById(R.id.list_layout_root).getVisibility() == View.VISIBLE
                && ((ManagerCollage) a.findViewById(R.id.managerCollage)).getChildAt(0).getHeight() > 200);
        TestApp.tap(a.findViewById(R.id.tools_master_btn_sticker));
        // The sticker is a 60 px black square; after apply, the saved canvas centre must be black.
        shadowOf(a).receiveResult(TestApp.next(a), Activity.RESULT_OK, new Intent().putExtra(
                "BUNDLE_KEY_STICKER_PATH", TestApp.photo("mnt/sdcard/sticker.png", 60, 60, Color.BLACK).getPath()));
        TestApp.idle();
        TestApp.tap(a.findViewById(R.id.tools_sticker_btn_apply));
        saved = save(a);
        assertCells(saved, 3, 3, RED, GREEN, BLUE);
        assertColor(Color.BLACK, saved.getPixel(160, 160));
    }

    @Test
    public void cornerSpaceSizeAndBackgroundChangeWhatShows() throws Exception {
        PhotoEditorActivity a = open(photos(RED, GREEN));
        TestApp.tap(a.findViewById(R.id.tools_master_btn_color));
        TestApp.tap(((RecyclerView) a.findViewById(R.id.list_background_recycler_color)).getChildAt(5));
        // Colour item 5 should paint the gap at the centre this dark grey, while the photo still
        // fills (8, 8) and (10, 160).
        int dark = 0xFF212121;
        assertColor(dark, shown(a).getPixel(160, 160));
        assertColor(RED, shown(a).getPixel(8, 8));
        assertColor(RED, shown(a).getPixel(10, 160));

        TestApp.tap(a.findViewById(R.id.tools_master_btn_border));
        // A half corner radius rounds the cell, so (8, 8) turns to background while the straight
        // edge at (10, 160) stays red.
        slide(a, R.id.border_layout_seekbar_corner, 0.5f);
        assertColor(dark, shown(a).getPixel(8, 8));
        assertColor(RED, shown(a).getPixel(10, 160));
        // More space pushes the cell inward past x 10 but not past x 60.
        slide(a, R.id.border_layout_seekbar_space, 0.8f);
        assertColor(dark, shown(a).getPixel(10, 160));
        assertColor(RED, shown(a).getPixel(60, 160));
        // Half size shrinks the cells past x 60, and the green cell still covers (180, 160).
        slide(a, R.id.border_layout_seekbar_size, 0.5f);
        assertColor(dark, shown(a).getPixel(60, 160));
        assertColor(GREEN, shown(a).getPixel(180, 160));

        TestApp.tap(a.findViewById(R.id.tools_master_btn_color));
        RecyclerView patterns = a.findViewById(R.id.list_background_recycler_pattern);
        TestApp.until(() -> patterns.getChildCount() > 0);
        TestApp.tap(patterns.getChildAt(0));
        TestApp.until(() -> shown(a).getPixel(160, 10) != dark);

        TestApp.tap(a.findViewById(R.id.list_background_btn_photo));
        pickResult(a, TestApp.photo("mnt/sdcard/DCIM/bg.jpg", 200, 300, BLUE).getPath());
        // A photo background makes the top row blue and uniform.
        TestApp.until(() -> shown(a).getPixel(160, 10) == shown(a).getPixel(10, 10)
                && Color.blue(shown(a).getPixel(160, 10)) > 200);
        assertColor(BLUE, shown(a).getPixel(160, 160));
    }

    @Test
    public void cellBarTurnsFlipsZoomsMovesAndChangesTheSelectedPhoto() throws Exception {
        String[] paths = photos(RED, GREEN, BLUE);
        halves(paths[0]);
        PhotoEditorActivity a = open(paths);
        // Template "12": cell 0 is the top half (6..314 x 6..157), centre (160, 82).
        assertColor(MAGENTA, shown(a).getPixel(100, 82));
        TestApp.tap(a.findViewById(R.id.tools_master_btn_color));
        // With the colour panel open, tapping cell 0 selects it: the bottom bar shows and the
        // background list hides.
        tapCell(a, 3, 1, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tools_bottom_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.list_background_root).getVisibility());
        assertTrue(Color.green(shown(a).getPixel(80, 240)) < 150);
        TestApp.tap(a.findViewById(R.id.tools_bottom_btn_flip_h));
        assertColor(CYAN, shown(a).getPixel(100, 82));
        // Turning right after the flip moves the cyan left side to the top, above magenta.
        TestApp.tap(a.findViewById(R.id.tools_bottom_btn_rotate_right));
        assertColor(CYAN, shown(a).getPixel(160, 30));
        assertColor(MAGENTA, shown(a).getPixel(160, 130));

        // Dragging 60 px down, from y 40 to y 100, moves the photo so that cyan reaches y 130.
        touch(a, MotionEvent.ACTION_DOWN, 160, 40);
        touch(a, MotionEvent.ACTION_MOVE, 160, 60);
        touch(a, MotionEvent.ACTION_MOVE, 160, 100);
        touch(a, MotionEvent.ACTION_UP, 160, 100);
        assertColor(CYAN, shown(a).getPixel(160, 130));

        View zoomOut = a.findViewById(R.id.tools_bottom_btn_zoom_out);
        // Holding zoom out for a second shrinks the photo, so white shows at (10, 82).
        TestApp.touch(zoomOut, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.touch(zoomOut, MotionEvent.ACTION_UP);
        TestApp.idle();
        assertColor(WHITE, shown(a).getPixel(10, 82));

        // Cell 2 gets the yellow photo, while cell 0 stays cyan after the drag.
        tapCell(a, 3, 1, 2);
        TestApp.tap(a.findViewById(R.id.tools_bottom_btn_change_photo));
        pickResult(a, TestApp.photo("mnt/sdcard/DCIM/new.jpg", 300, 500, YELLOW).getPath());
        TestApp.tap(a.findViewById(R.id.tools_bottom_btn_close));
        assertCells(shown(a), 3, 1, CYAN, GREEN, YELLOW);
    }

    @Test
    public void onePhotoOpensOnItsOwnBlurredCopy() throws Exception {
        PhotoEditorActivity a = open(halves(photos(RED)[0]));
        TestApp.tap(a.findViewById(R.id.tools_master_btn_border));
        assertEquals(View.GONE, a.findViewById(R.id.border_layout_row_corner).getVisibility());
        // At quarter size the top row shows the blurred copy: magenta at the left, cyan at the
        // right, and at x 160 a blend with neither red nor green pure.
        slide(a, R.id.border_layout_seekbar_size, 0.25f);
        Bitmap b = shown(a);
        assertColor(MAGENTA, b.getPixel(5, 5));
        assertColor(CYAN, b.getPixel(315, 5));
        int mid = b.getPixel(160, 5);
        assertTrue(Color.red(mid) > 60 && Color.red(mid) < 200 && Color.green(mid) > 60 && Color.green(mid) < 200);
    }

    @Test
    public void everyTemplatesCellsLieInsideTheCanvasWithoutOverlap() {
        // Each photo count from 1 to 9 needs at least one template, and each template needs
        // exactly n non-empty cells inside the unit square.
        for (int n = 1; n <= 9; n++) {
            assertTrue(CollageTemplates.count(n) > 0);
            for (int t = 0; t < CollageTemplates.count(n); t++) {
                RectF[] cells = CollageTemplates.cells(n, t);
                assertEquals(n, cells.length);
                for (int i = 0; i < n; i++) {
                    assertTrue(new RectF(0, 0, 1, 1).contains(cells[i]) && !cells[i].isEmpty());
                    for (int j = i + 1; j < n; j++) {
                        // intersect overwrites its receiver, so each pair starts from a fresh
                        // copy; an overlap area up to 1e-6 passes, so cells may share an edge.
                        RectF overlap = new RectF(cells[i]);
                        assertFalse(n + "/" + t, overlap.intersect(cells[j]) && overlap.width() * overlap.height() > 1e-6);
                    }
                }
            }
        }
    }
}
