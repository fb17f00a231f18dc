/*
 * Drives the photo picker from the companion library as the menu's Editor and Collage buttons open
 * it, over a fake media store filled in setUp. openPicker taps a menu button, keeps the intent it
 * sent in pick and starts the picker from it; feedBack later passes the picker's result back to
 * the menu under that same intent, so openPicker must run before feedBack. Tests open albums with
 * real touch events, tap photos in the grid, and check the album labels, the selection limits and
 * the intent the menu starts from the picker's result.
 */
package com.syneno.photocollage.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilia.R;
import com.dorrilia.activity.PickImageExtendsActivity;
import com.dorrilia.adapter.DetailAlbumAdapter;
import com.dorrilia.model.Item;
import com.syneno.photocollage.butterfly.activity.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo picker as the menu's Editor and Collage buttons open it, over a media store holding
 * photos in two albums (Camera: b newer than a; Trip: c newer than d).
 */
@RunWith(RobolectricTestRunner.class)
public class PickImageTest {
    /**
     * Paths of the four photos, as returned by addPhoto.
     */
    private String a, b, c, d;
    private MenuActivity menu;
    /**
     * The intent the menu sent; feedBack reuses it as the request the result answers.
     */
    private Intent pick;

    @Before
    public void setUp() throws Exception {
        TestApp.clearStorage();
        // Granting storage lets the picker load at once; asksForStorageThenLoads denies it again.
        TestApp.grantStorage();
        // Registers the fake provider under the MediaStore authority so resolver calls in this
        // test reach it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // Dates added are a 100 and b 400 in Camera, and c 300 and d 200 in Trip.
        a = addPhoto("Camera", 100, 0xFFFF0000);
        b = addPhoto("Camera", 400, 0xFF00FF00);
        c = addPhoto("Trip", 300, 0xFF0000FF);
        d = addPhoto("Trip", 200, 0xFFFFFF00);
        // The menu is started directly, without the launch screen.
        menu = TestApp.start(new Intent(TestApp.app(), MenuActivity.class));
    }

    /** Adds a photo as the camera does on the device: a media store row, then the JPEG at its path. */
    private static String addPhoto(String album, long dateAdded, int color) throws Exception {
        ContentResolver resolver = TestApp.app().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        // The relative path decides which album the photo falls into.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + album);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Clearing the values means the update below changes only DATE_ADDED.
        values.clear();
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        resolver.update(uri, values, null, null);
        // The DATA column holds the file path the provider assigned; the JPEG is written there so
        // the file really exists.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return TestApp.photo(cursor.getString(0), 120, 80, color).getPath();
        }
    }

    /** Taps the menu button and opens the picker from the intent it sent, with its albums loaded. */
    private PickImageExtendsActivity openPicker(int menuButton) {
        TestApp.tap(menu.findViewById(menuButton));
        pick = TestApp.next(menu);
        PickImageExtendsActivity picker = TestApp.start(pick);
        ListView albums = picker.findViewById(R.id.listPickAlbums);
        // Album loading finishes later than start(), so the list is ready only once it has an
        // adapter.
        TestApp.until(() -> albums.getAdapter() != null);
        return picker;
    }

    /** A finger down and up on the album's row, as the list sees it. */
    private static void openAlbum(Activity picker, int position) {
        ListView list = picker.findViewById(R.id.listPickAlbums);
        View row = list.getChildAt(position);
        // Sends a down and an up at the centre of the row, so the list's own touch handling picks
        // the row.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            TestApp.touch(list, action, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        }
        // Advances the clock so the click the list posts, and the album opening, both run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void tapPhoto(Activity picker, int position) {
        GridView grid = picker.findViewById(R.id.gridPickPhotos);
        TestApp.tap(grid.getChildAt(position));
    }

    /** Hands the picker's result back to the menu; returns the activity the menu starts then. */
    private Intent feedBack(Activity picker) {
        // The picker must already have finished with its result set.
        assertTrue(picker.isFinishing());
        shadowOf(menu).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestApp.idle();
        return TestApp.next(menu);
    }

    @Test
    public void editorOpensOnTheTappedPhoto() {
        PickImageExtendsActivity picker = openPicker(com.syneno.photocollage.butterfly.R.id.btnEditor);
        ListView albums = picker.findViewById(R.id.listPickAlbums);
        assertEquals(2, albums.getCount());
        // Labels are the album name followed by its photo count.
        assertEquals("Camera (2)", albums.getAdapter().getItem(0));
        assertEquals("Trip (2)", albums.getAdapter().getItem(1));
        // In Trip, c (300) is newer than d (200), so position 1 is d, the path the editor must
        // receive.
        openAlbum(picker, 1);
        tapPhoto(picker, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent editor = feedBack(picker);
        // Strips ".activity." from the short class name so only the activity name is compared.
        assertEquals("PhotoEditorActivity", editor.getComponent().getShortClassName().replace(".activity.", ""));
        assertEquals(d, editor.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        assertEquals("PHOTO_EDITOR", String.valueOf(editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR")));
    }

    @Test
    public void collageOpensWithThreePhotosInPickedOrder() {
        PickImageExtendsActivity picker = openPicker(com.syneno.photocollage.butterfly.R.id.btnCollage);
        // Trip gives d then c; in Camera, b (400) is at position 0 and a (100) at 1, so a is added
        // and the second tap on b removes it again.
        openAlbum(picker, 1);
        tapPhoto(picker, 1);
        tapPhoto(picker, 0);
        TestApp.tap(picker.findViewById(R.id.textPickBack));
        openAlbum(picker, 0);
        tapPhoto(picker, 1);
        tapPhoto(picker, 0);
        tapPhoto(picker, 0);
        assertEquals("3/9", ((TextView) picker.findViewById(R.id.textPickCount)).getText().toString());
        assertEquals(3, ((android.view.ViewGroup) picker.findViewById(R.id.layoutPickSelected)).getChildCount());
        TestApp.tap(picker.findViewById(R.id.textPickDone));
        Intent collage = feedBack(picker);
        assertEquals(Arrays.asList(d, c, a), collage.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK"));
        // The grid style equals the number of photos picked, three here.
        assertEquals(3, collage.getIntExtra("BUNDLE_KEY_GRID_STYLE", 0));
    }

    @Test
    public void collageRefusesFewerThanMinAndMoreThanMax() throws Exception {
        // Eight more photos bring Camera to ten, one more than the limit of nine.
        for (int i = 0; i < 8; i++) addPhoto("Camera", 500 + i, 0xFF808080);
        PickImageExtendsActivity picker = openPicker(com.syneno.photocollage.butterfly.R.id.btnCollage);
        // Done with nothing picked shows the minimum toast and leaves the picker open.
        TestApp.tap(picker.findViewById(R.id.textPickDone));
        assertFalse(picker.isFinishing());
        assertEquals("Pick at least 1 photo(s)", ShadowToast.getTextOfLatestToast());
        openAlbum(picker, 0);
        // The tenth tap is refused with a toast, and the count stays at 9/9.
        for (int i = 0; i < 10; i++) tapPhoto(picker, i);
        assertEquals("You can pick up to 9 photos", ShadowToast.getTextOfLatestToast());
        assertEquals("9/9", ((TextView) picker.findViewById(R.id.textPickCount)).getText().toString());
        TestApp.tap(picker.findViewById(R.id.textPickDone));
        // The result lists the nine picked paths under KEY_DATA_RESULT.
        assertEquals(9, shadowOf(picker).getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT").size());
    }

    @Test
    public void gridShowsEveryItemOfSortedData() {
        GridView grid = openPicker(com.syneno.photocollage.butterfly.R.id.btnEditor).findViewById(R.id.gridPickPhotos);
        ((DetailAlbumAdapter) grid.getAdapter()).sortData(new ArrayList<>(Arrays.asList(new Item(a), new Item(b), new Item(c))));
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void backCancels() {
        PickImageExtendsActivity picker = openPicker(com.syneno.photocollage.butterfly.R.id.btnEditor);
        openAlbum(picker, 0);
        // Back inside an album returns to the album list instead of closing the picker.
        TestApp.tap(picker.findViewById(R.id.textPickBack));
        assertFalse(picker.isFinishing());
        // A hardware back press, both down and up, cancels the picker.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // A cancelled result makes the menu start nothing.
        assertNull(feedBack(picker));
    }

    @Test
    public void asksForStorageThenLoads() {
        // Denied before the picker opens, so the picker requests access on start.
        shadowOf(TestApp.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestApp.tap(menu.findViewById(com.syneno.photocollage.butterfly.R.id.btnEditor));
        PickImageExtendsActivity picker = TestApp.start(TestApp.next(menu));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        // Granting access and then delivering the result must load both albums.
        TestApp.grantStorage();
        picker.onRequestPermissionsResult(shadowOf(picker).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ListView albums = picker.findViewById(R.id.listPickAlbums);
        TestApp.until(() -> albums.getAdapter() != null && albums.getCount() == 2);
    }
}
