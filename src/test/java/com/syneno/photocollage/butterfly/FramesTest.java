/*
 * Covers the frame category screen reached from the menu's Frames button and the photo editor in
 * frame mode, with the test server started in setUp. Each test begins from cleared storage and a
 * fresh menu. frames() taps the button and starts the requested screen, categories() waits for the
 * category list, and openCategory() clicks a row and advances the main looper by a second.
 * editor() carries a chosen frame's result back to the menu and starts the editor the menu asks
 * for. The tests check locking, the three-column grid, the storage permission path, cell layout
 * and saved output, held rotation, frame switching and the cached list refresh count.
 */
package com.syneno.photocollage.butterfly;

import static com.syneno.photocollage.butterfly.TestApp.draw;
import static com.syneno.photocollage.butterfly.TestApp.touchAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.activity.PhotoFrameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import lib.mylibutils.model.PhotoFrames;
import mylibsutil.util.SharePrefUtils;

/**
 * The frames screen and the editor's frame mode, from the menu's Frames button, with the stand-in
 * serving frame.json (Classic: frames 1-2 two rows, 3-4 one over two; Spring; Gold locked).
 */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    /**
     * Opaque fill colours for the two cells; assertColor compares only the low three bytes, so
     * alpha plays no part.
     */
    private static final int BLUE = 0xFF0000FF, YELLOW = 0xFFFFFF00;
    /**
     * Menu activity of the current test, rebuilt in setUp; the frames screen and editors are
     * started from its intents.
     */
    private Activity menu;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the launch screen, whose next activity, the menu, is
        // started here.
        TestApp.server();
        TestApp.clearStorage();
        menu = TestApp.start(TestApp.next(TestApp.launch()));
    }

    private PhotoFrameActivity frames() {
        TestApp.tap(menu.findViewById(R.id.btnFrames));
        // TestApp.next takes the intent the Frames button started, so it must follow the tap.
        return TestApp.start(TestApp.next(menu));
    }

    private static ListView categories(Activity frames) {
        // The category list may not exist or have rows at first, so the wait requires both.
        TestApp.until(() -> frames.findViewById(R.id.list_frame_category) instanceof ListView
                && ((ListView) frames.findViewById(R.id.list_frame_category)).getChildCount() > 0);
        return frames.findViewById(R.id.list_frame_category);
    }

    private static void later(long ms) {
        // Advances the main looper's clock by ms, running posts that fall due within that time; a
        // plain idle would not run delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static GridView openCategory(Activity frames, int index) {
        ListView list = categories(frames);
        // performItemClick goes through the list's item click listener as a tap would, with index
        // as the position.
        list.performItemClick(list.getChildAt(index), index, 0);
        // One second lets delayed work from the click run before the grid is read.
        later(1000);
        return frames.findViewById(R.id.grid_photo_Frames);
    }

    /** Menu, frames, category, frame (1-based), its result back to the menu, the editor it opens. */
    private PhotoEditorActivity editor(int category, int frame) {
        PhotoFrameActivity frames = frames();
        // The frames screen was started for a result; keeping its request intent lets
        // receiveResult route the answer back to the menu.
        Intent request = shadowOf(menu).getNextStartedActivityForResult().intent;
        GridView grid = openCategory(frames, category);
        // frame counts from 1, so grid child frame - 1 is clicked; frame 1 is child 0.
        grid.performItemClick(grid.getChildAt(frame - 1), frame - 1, 0);
        TestApp.until(frames::isFinishing);
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, shadowOf(frames).getResultIntent());
        // On the result the menu starts the editor, whose intent is taken here.
        PhotoEditorActivity editor = TestApp.start(TestApp.next(menu));
        // The editor is ready once the frame image is set.
        TestApp.until(() -> frameView(editor).getDrawable() != null);
        return editor;
    }

    private static ImageView frameView(Activity editor) {
        return editor.findViewById(R.id.frameView);
    }

    private static ViewGroup cells(Activity editor) {
        return editor.findViewById(R.id.managerCollage);
    }

    /** Taps an empty cell and answers the picker it opens with a photo of one colour. */
    private static void fill(Activity editor, int cell, int color) throws Exception {
        // The cell is the collage group's child at this index.
        View view = cells(editor).getChildAt(cell);
        // A down and an up at the same point read as a tap on the empty cell, which opens the
        // picker.
        touchAt(view, MotionEvent.ACTION_DOWN, 20, 20);
        touchAt(view, MotionEvent.ACTION_UP, 20, 20);
        TestApp.idle();
        Intent pick = TestApp.next(editor);
        // The picker is named by class, so the intent must be for exactly this activity.
        assertEquals("com.dorrilia.activity.PickImageExtendsActivity", pick.getComponent().getClassName());
        File photo = TestApp.photo("mnt/sdcard/DCIM/" + cell + ".jpg", 400, 300, color);
        // The path under KEY_PATH_IMAGE_RESULT fills the cell with the 400x300 photo of the given
        // colour.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", photo.getPath()));
        TestApp.idle();
    }


    @Test
    public void categoriesListedAndLockedOneOpensStore() throws Exception {
        PhotoFrameActivity frames = frames();
        ListView list = categories(frames);
        // Three categories are served: Classic, Spring and Gold.
        assertEquals(3, list.getAdapter().getCount());
        View gold = list.getChildAt(2);
        assertEquals("Gold", ((TextView) gold.findViewById(R.id.text_category_name)).getText().toString());
        assertEquals(View.VISIBLE, gold.findViewById(R.id.rootLayoutLock).getVisibility());
        ImageView cover = list.getChildAt(0).findViewById(R.id.image_frame_cover), icon = list.getChildAt(0).findViewById(R.id.image_frame_icon);
        // Cover and icon load asynchronously, so the wait needs both drawables.
        TestApp.until(() -> cover.getDrawable() != null && icon.getDrawable() != null);
        // Tapping the locked category sends a view intent to the store instead of paging to its
        // frames, so the pager stays on page 0.
        list.performItemClick(gold, 2, 0);
        Intent store = TestApp.next(frames);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.goldframes", store.getDataString());
        assertEquals(0, ((ViewPager) frames.findViewById(R.id.pager_frames)).getCurrentItem());
    }

    @Test
    public void categoryShowsFramesInThreeColumnsAndBackLeaves() throws Exception {
        PhotoFrameActivity frames = frames();
        GridView grid = openCategory(frames, 0);
        assertEquals("Classic", ((TextView) frames.findViewById(R.id.txtTitle)).getText().toString());
        // Classic has four frames; in three columns children 0 and 2 share a row and child 3
        // starts the next one.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getTop());
        // The first back leaves the frames page for the category list; the second finishes the
        // screen with RESULT_CANCELED.
        frames.onBackPressed();
        assertEquals(0, ((ViewPager) frames.findViewById(R.id.pager_frames)).getCurrentItem());
        frames.onBackPressed();
        assertTrue(frames.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(frames).getResultCode());
    }

    @Test
    public void frameDownloadWaitsForStorageAndReturnsPathCategoryAndPosition() throws Exception {
        // With storage denied, clicking a frame asks for the permission instead of downloading.
        shadowOf(TestApp.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoFrameActivity frames = frames();
        GridView grid = openCategory(frames, 1);
        // Spring's frame at grid index 1, its second frame.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(frames).getLastRequestedPermission().requestedPermissions[0]);
        TestApp.grantStorage();
        // The grant is replayed with request code 1212 and result 0, which equals
        // PackageManager.PERMISSION_GRANTED; the download then runs and the screen finishes.
        frames.onRequestPermissionsResult(1212, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        TestApp.until(frames::isFinishing);
        Intent result = shadowOf(frames).getResultIntent();
        String path = result.getStringExtra("BUNDLE_KEY_FRAME_PATH");
        // The path is SAVE_PHOTO_FRAMES_PATH filled with the folder and frame number, here spring
        // and 2.
        assertEquals(String.format(AppConst.SAVE_PHOTO_FRAMES_PATH, "spring", 2), path);
        Bitmap frame = BitmapFactory.decodeFile(path);
        // The pixel at a quarter of the width and half the height is fully transparent, showing a
        // window in the downloaded frame.
        assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 4, frame.getHeight() / 2)));
        PhotoFrames category = (PhotoFrames) result.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
        assertEquals("spring", category.getFolder());
        // Grid index 1 comes back as position 2, so the position counts from 1.
        assertEquals(2, category.getPhotoFramePosition());
    }

    @Test
    public void editorFillsCellsUnderFrameAndSavesFramedPhoto() throws Exception {
        // Category 0 is Classic; frame 1 is two rows.
        PhotoEditorActivity editor = editor(0, 1);
        ImageView frame = frameView(editor);
        ViewGroup cells = cells(editor);
        // Classic 1-2: two rows under a square frame fitted to the screen.
        assertEquals(frame.getWidth(), frame.getHeight());
        // The collage group is exactly as wide as the square frame, so cells line up under it.
        assertEquals(frame.getWidth(), cells.getWidth());
        assertEquals(3, cells.getChildCount());
        // The second cell starts halfway down, within one pixel for rounding.
        assertEquals(cells.getWidth() / 2, cells.getChildAt(1).getTop(), 1);
        fill(editor, 0, BLUE);
        fill(editor, 1, YELLOW);
        // TestApp.save runs the editor's save and returns the saved file's path.
        Bitmap picture = BitmapFactory.decodeFile(TestApp.save(editor));
        int w = picture.getWidth();
        // A corner pixel of the saved picture matches the frame view's own drawing, so the frame
        // is drawn over the cells.
        assertColor(draw(frame).getPixel(2, 2), picture.getPixel(2, 2));
        // Down the middle column, w/4 lies in the upper cell and 3w/4 in the lower; for a
        // 1000-wide square picture these are rows 250 and 750.
        assertColor(BLUE, picture.getPixel(w / 2, w / 4));
        assertColor(YELLOW, picture.getPixel(w / 2, w * 3 / 4));
    }

    @Test
    public void heldButtonsTurnThePhotoAndAnotherFrameRebuildsTheCells() throws Exception {
        PhotoEditorActivity editor = editor(0, 1);
        ViewGroup cells = cells(editor);
        fill(editor, 0, BLUE);
        View cell = cells.getChildAt(0);
        // Dragging a photo dims the frame until the finger lifts.
        touchAt(cell, MotionEvent.ACTION_DOWN, 50, 50);
        // The 40 px move counts as a drag, which halves the frame's alpha.
        touchAt(cell, MotionEvent.ACTION_MOVE, 90, 90);
        assertEquals(0.5f, frameView(editor).getAlpha(), 0);
        touchAt(cell, MotionEvent.ACTION_UP, 90, 90);
        assertEquals(1f, frameView(editor).getAlpha(), 0);
        // Rotation goes on while the button is held and stops when it is let go.
        View rotate = editor.findViewById(R.id.tools_bottom_btn_rotate_right);
        // Snapshot before rotation, to show below that the held button changed the cell.
        Bitmap before = draw(cell);
        TestApp.touch(rotate, MotionEvent.ACTION_DOWN);
        // Holding for 300 ms lets the repeated rotation steps run.
        later(300);
        TestApp.touch(rotate, MotionEvent.ACTION_UP);
        Bitmap turned = draw(cell);
        // Another 300 ms after release must change nothing, so rotation stopped at ACTION_UP.
        later(300);
        assertTrue(draw(cell).sameAs(turned));
        assertTrue(!turned.sameAs(before));
        // Classic 3 is one row over two: three cells, the first keeps its photo.
        TestApp.tap(editor.findViewById(R.id.tools_master_btn_frame));
        later(500);
        // The current drawable lets the wait below detect that the new frame is set.
        Object old = frameView(editor).getDrawable();
        RecyclerView list = editor.findViewById(R.id.list_frame_recycler);
        // Child 2 of the frame list is Classic 3.
        list.getChildAt(2).performClick();
        TestApp.until(() -> frameView(editor).getDrawable() != old);
        later(500);
        // Four children now, as the layout checks below show one full-width cell over two
        // half-width cells side by side.
        assertEquals(4, cells.getChildCount());
        int w = cells.getWidth();
        assertEquals(w, cells.getChildAt(0).getWidth());
        assertEquals(w / 2, cells.getChildAt(1).getWidth(), 1);
        assertEquals(cells.getChildAt(1).getTop(), cells.getChildAt(2).getTop());
        // The first cell keeps the blue photo at its top middle after the rebuild.
        assertColor(BLUE, draw(cells.getChildAt(0)).getPixel(w / 2, 10));
    }

    @Test
    public void listComesFromCacheRefreshedEverySixthOpenAndWithoutBothTheScreenCloses() throws Exception {
        ConnectivityManager cm = TestApp.app().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no network and no cache, the screen closes at once and shows the not-connected
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        PhotoFrameActivity frames = frames();
        assertTrue(frames.isFinishing());
        assertEquals(frames.getString(R.string.message_not_connect_network), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        String old = "{\"listPhotoFrames\":[{\"name\":\"Old\",\"folder\":\"classic\",\"totalImage\":2}]}";
        // One cached category and a counter of 4 set up the next opens.
        SharePrefUtils.putString("CACHE_FRAMES", old);
        SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_FRAMES", 4);
        // The fifth cached open only counts; the sixth still shows the cache but fetches the list.
        assertEquals(1, categories(frames()).getAdapter().getCount());
        assertEquals(1, categories(frames()).getAdapter().getCount());
        // The fetch runs in the background and resets the counter to 0 when it finishes.
        TestApp.until(() -> SharePrefUtils.getInt("COUNT_REQUEST_UPDATE_LIST_FRAMES", -1) == 0);
        // The next open shows the three fetched categories.
        assertEquals(3, categories(frames()).getAdapter().getCount());
    }

    /**
     * Compares the blue, green and red bytes within 20 each, allowing for compression and scaling
     * in the saved or drawn pixels.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 20);
        }
    }
}
