/*
 * Drives the app's menu, gallery, photo detail and saved-photo activities under Robolectric and
 * checks the intents, dialogs, toasts, alarms and notifications they produce. Most tests first lay
 * down photo files under DIR with savedPhotos, then reach a screen through menu() and the intents
 * its buttons send, so each screen starts from the intent the one before it actually sent. The
 * files under DIR are shared state between tests, which is why savedPhotos and the gallery tests
 * clear storage before writing their own. Helpers such as launch, next, start, tap, until, idle
 * and photo come from TestApp through the static import.
 */
package com.syneno.photocollage.butterfly;

import static com.syneno.photocollage.butterfly.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syneno.photocollage.butterfly.activity.*;
import com.syneno.photocollage.butterfly.dialog.DialogRateApp;
import com.syneno.photocollage.butterfly.enums.TypePhotoEditor;
import com.welvavik.enums.SortTabIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;

/** The menu, gallery, photo detail and saved-photo screens, reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndPhotoScreensTest {

    /**
     * The folder the app saves photos to; every fixture file goes here so the screens find it.
     */
    static final String DIR = AppConst.PATH_FILE_SAVE_PHOTO;

    /**
     * Reaches the menu as a user does: the intent started by the launched activity is itself
     * started, instead of building the menu activity directly.
     */
    static Activity menu() {
        return start(next(launch()));
    }

    /** A saved photo's path, named by its colour (Glide keeps loads by path across tests). */
    static String pathOf(int color) {
        // For example, Color.RED (0xFFFF0000) gives DIR + "imageffff0000.jpg", so each colour maps
        // to its own file.
        return DIR + "image" + Integer.toHexString(color) + ".jpg";
    }

    /** Saved photos of the given colours, newest first. */
    static void savedPhotos(int... colors) throws Exception {
        // Clearing first keeps photos left by an earlier test out of the lists being checked.
        clearStorage();
        for (int i = 0; i < colors.length; i++) {
            // Index 0 gets 9,000,000 ms, index 1 gets 8,000,000 ms, and so on, so the first colour
            // is the newest; a tenth colour would get zero and an eleventh a negative time.
            photo(pathOf(colors[i]), 40, 30, colors[i]).setLastModified(1_000_000L * (9 - i));
        }
    }

    /** Whether the view's centre pixel is near the colour (JPEG shifts it a little). */
    static boolean shows(View view, int color) {
        // Only the centre pixel is read, so padding or scaling at the edges of the view does not
        // affect the result.
        int c = TestApp.draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // Sums the per-channel differences; a red pixel read back as (250, 4, 3) scores 5 + 4 + 3
        // = 12, well under the limit of 60.
        return Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                + Math.abs(Color.blue(c) - Color.blue(color)) < 60;
    }

    /** Presses a button (android.R.id.button1, 2 or 3) of the dialog on top. */
    static void button(int button) {
        // Acts on the most recent dialog only, so the caller must already have opened the one it
        // means.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Lets the click's work run before the caller asserts on it.
        idle();
    }

    /** The intent that a tap on the view sends. */
    static Intent sent(Activity activity, int id) {
        // Returns whatever the tap started next; tests below rely on this being null when the tap
        // only opened a dialog.
        tap(activity.findViewById(id));
        return next(activity);
    }

    private static Intent galleryIntent() {
        return sent(menu(), R.id.btnViewAll);
    }

    private static GridView grid(Activity gallery) {
        GridView grid = gallery.findViewById(R.id.grid_gallery_photo);
        // Grid cells appear only once the gallery's adapter has been filled, so clicks must wait
        // for them.
        until(() -> grid.getChildCount() > 0);
        return grid;
    }

    private static Activity detail(Activity gallery, int position) {
        // Passes no view, only the position, so the click does not depend on which cells have been
        // laid out.
        grid(gallery).performItemClick(null, position, 0);
        return start(next(gallery));
    }

    private static String page(Activity detail) {
        // Reads the pager label, which has the form "2 / 3".
        return ((TextView) detail.findViewById(R.id.txtShowPageIndex)).getText().toString();
    }

    @Test
    public void menuButtonsSendTheirIntents() {
        Activity menu = menu();
        tap(menu.findViewById(R.id.btnFrames));
        // Frames starts an activity for a result; only its request code is checked here.
        assertEquals(106, shadowOf(menu).getNextStartedActivityForResult().requestCode);
        // Loop index 0 is Collage and 1 is Editor, and the picker's KEY_ACTION extra must equal
        // that index.
        for (int action = 0; action < 2; action++) {
            Intent pick = sent(menu, action == 0 ? R.id.btnCollage : R.id.btnEditor);
            assertEquals("com.dorrilia.activity.PickImageExtendsActivity", pick.getComponent().getClassName());
            assertEquals(action, pick.getIntExtra("KEY_ACTION", -1));
        }
        assertEquals("https", sent(menu, R.id.btnPrivacy).getData().getScheme());
        // Feedback sends a chooser, so the mail intent is taken out of EXTRA_INTENT before its
        // address and subject are checked.
        Intent mail = sent(menu, R.id.btnFeedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:developer@example.com", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(menu.getPackageName()));
    }

    @Test
    public void storeButtonsAskFirstAndRememberDontShowAgain() {
        Activity menu = menu();
        // The first tap only opens a confirm dialog, so nothing has been started yet.
        assertNull(sent(menu, R.id.btnAppGame));
        android.app.Dialog sure = ShadowDialog.getLatestDialog();
        // Ticking the box before Yes stores the "don't show again" choice that the Rate button
        // relies on below.
        tap(sure.findViewById(R.id.dialog_sure_cb_show));
        tap(sure.findViewById(R.id.dialog_sure_btn_yes));
        assertFalse(sure.isShowing());
        assertEquals("market://dev?id=" + menu.getString(R.string.id_page_developer), next(menu).getDataString());
        // the box was ticked: Rate goes straight to the app's page
        assertEquals("market://details?id=" + menu.getPackageName(), sent(menu, R.id.btnRate).getDataString());
    }

    @Test
    public void titleBannerAsksThenOpensTheOtherAppsStorePage() {
        Activity menu = menu();
        // The title banner also asks first; No must close the dialog without starting anything.
        assertNull(sent(menu, R.id.photoMenu));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn_no));
        assertNull(next(menu));
        tap(menu.findViewById(R.id.photoMenu));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn_yes));
        assertEquals("market://details?id=com.syneno.photocollage.PhotoCollagePictureCollageFotorCollage",
                next(menu).getDataString());
    }

    @Test
    public void startSetsTheReminderAlarmWhichRemindsOnlyAfterThreeDaysAway() throws Exception {
        // Launching alone schedules the reminder, which repeats once a day.
        launch();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app().getSystemService(android.app.AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(android.app.AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        android.app.NotificationManager notifications = app().getSystemService(android.app.NotificationManager.class);
        // Fired right after launch, the last-open time is recent, so no notification is posted.
        alarm.operation.send();
        idle();
        assertEquals(0, shadowOf(notifications).size());
        // Backdates the last open by four days, which is past the three-day limit, so the next
        // firing must notify.
        mylibsutil.util.SharePrefUtils.putString(AppConst.SHARE_PREFS_LAST_OPEN_APP,
                String.valueOf(System.currentTimeMillis() - Duration.ofDays(4).toMillis()));
        alarm.operation.send();
        idle();
        // The notification's content intent must reopen the app at LoadingActivity.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void thumbnailsShowNewestSavedPhotosAndOpenGallery() throws Exception {
        // BLUE is newest and RED oldest, so the menu's first and third thumbnails show them and
        // the fourth slot stays empty.
        savedPhotos(Color.BLUE, Color.GREEN, Color.RED);
        Activity menu = menu();
        until(() -> shows(menu.findViewById(R.id.my_photo_1), Color.BLUE) && shows(menu.findViewById(R.id.my_photo_3), Color.RED));
        assertNull(((ImageView) menu.findViewById(R.id.my_photo_4)).getDrawable());
        // The second thumbnail and both gallery buttons all lead to the same gallery activity.
        for (int id : new int[]{R.id.my_photo_2, R.id.btnMyPhoto, R.id.btnViewAll}) {
            assertEquals(PhotoGalleryActivity.class.getName(), sent(menu, id).getComponent().getClassName());
        }
    }

    @Test
    public void moreAppsLeaveOutInstalledAppsAndOpenTheStore() throws Exception {
        server();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.samplenotes";
        // Marks this package as installed; the more-apps list is expected to drop it and leave one
        // entry.
        shadowOf(app().getPackageManager()).installPackage(installed);
        Activity menu = menu();
        RecyclerView list = menu.findViewById(R.id.listMoreAppsRecyclerView);
        until(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sample Weather", ((TextView) list.getChildAt(0).findViewById(R.id.txtNameApp)).getText().toString());
        // A click on the row's root opens the store page of the app in that row.
        list.getChildAt(0).findViewById(R.id.layoutRoot).performClick();
        assertEquals("market://details?id=com.example.sampleweather", next(menu).getDataString());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        Activity menu = menu();
        View exit = menu.findViewById(R.id.layoutExit);
        menu.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and only shows the hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        menu.onBackPressed(); // too late: the hint again
        assertEquals(View.GONE, exit.getVisibility());
        // 1900 ms after the previous press is inside the window, so this press starts the exit and
        // shows the exit layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        menu.onBackPressed();
        assertEquals(View.VISIBLE, exit.getVisibility());
        // After a further 2000 ms the menu must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void galleryShowsAcceptedPhotosNewestFirstOrItsEmptyView() throws Exception {
        // With nothing saved, the gallery must show its empty view.
        clearStorage();
        Activity empty = start(galleryIntent());
        until(() -> empty.findViewById(R.id.linear_root_photo_empty).getVisibility() == View.VISIBLE);
        String[] names = {"a.jpg", "b.txt", "c.png", "d.jpeg"};
        // Modified times of 1 to 4 million ms make d.jpeg the newest and a.jpg the oldest; b.txt
        // is not a photo.
        for (int i = 0; i < 4; i++) photo(DIR + names[i], 8, 8, Color.GRAY).setLastModified(1_000_000L * (i + 1));
        Intent intent = galleryIntent();
        mylibsutil.util.SharePrefUtils.putInt("POSITION_ITEM_MY_PHOTO_CLICK_MENU", 3); // past the end: no detail
        GridView grid = grid(start(intent));
        // Waits for the background pool to finish the file scan before the main looper runs its
        // callback.
        until(() -> ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        idle(); // the list's onCompleted has run
        // Three of the four files are listed; the .txt file is left out.
        assertEquals(3, grid.getAdapter().getCount());
        String[] newestFirst = {"d.jpeg", "c.png", "a.jpg"};
        for (int i = 0; i < 3; i++) assertEquals(new File(DIR + newestFirst[i]), grid.getAdapter().getItem(i));
    }

    @Test
    public void galleryPermissionDeniedAsksAgainDeniedForGoodSendsToSettings() throws Exception {
        savedPhotos(Color.RED);
        Intent intent = galleryIntent();
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        // With read access denied, the gallery requests it as soon as it starts.
        shadowOf(app()).denyPermissions(read);
        Activity gallery = start(intent);
        ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        // When a rationale should be shown, a denial opens a dialog whose positive button asks
        // again.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(read, true);
        // -1 is PackageManager.PERMISSION_DENIED.
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        button(android.R.id.button1); // Retry
        // Retry must have issued a new request object.
        assertNotSame(asked, shadowOf(gallery).getLastRequestedPermission());
        // No rationale means the permission is denied for good, so the positive button opens the
        // app's settings page instead.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(read, false);
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        button(android.R.id.button1); // Settings
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(gallery).getAction());
    }

    @Test
    public void detailShowsPageAndEditsSharesSetsAs() throws Exception {
        // Newest first gives RED, GREEN, BLUE, so position 1 is green at "2 / 3" and item 2 is
        // blue at "3 / 3".
        savedPhotos(Color.RED, Color.GREEN, Color.BLUE);
        Activity detail = detail(start(galleryIntent()), 1);
        assertEquals("2 / 3", page(detail));
        ((ViewPager) detail.findViewById(R.id.pager_photo)).setCurrentItem(2);
        assertEquals("3 / 3", page(detail));
        String blue = new File(pathOf(Color.BLUE)).getAbsolutePath();
        assertEquals(blue, sent(detail, R.id.image_edit_photo).getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        // Share sends a chooser; the inner send intent carries the blue file as its stream and a
        // store link ending in this package id.
        Intent send = sent(detail, R.id.btnShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(blue, send.<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + detail.getPackageName()));
        // "Set as" is also a chooser, wrapping ACTION_ATTACH_DATA on the current photo.
        Intent attach = sent(detail, R.id.btnSetLiveWallpaper).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(blue, attach.getData().getPath());
    }

    @Test
    public void detailShowsItsPhotoAgainWhenRecreated() throws Exception {
        savedPhotos(Color.RED, Color.GREEN);
        Activity gallery = start(galleryIntent());
        grid(gallery).performItemClick(null, 1, 0);
        // recreate() destroys and rebuilds the detail activity, so its state must bring back the
        // same photo.
        Activity detail = Robolectric.buildActivity(PhotoDetailActivity.class, next(gallery)).setup().recreate().get();
        ViewPager pager = detail.findViewById(R.id.pager_photo);
        // Position 1 is GREEN, the older of the two photos; the fragment must show green once its
        // view exists.
        androidx.fragment.app.Fragment page = (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1);
        until(() -> page.getView() != null && shows(page.getView(), Color.GREEN));
    }

    @Test
    public void deleteAsksThenShrinksListAndCountAndClosesOnTheLast() throws Exception {
        savedPhotos(Color.RED, Color.GREEN, Color.BLUE);
        // The controller is kept so the gallery can later be paused and resumed after the detail
        // activity closes.
        ActivityController<PhotoGalleryActivity> gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, galleryIntent()).setup();
        // Opens the detail at position 0, the newest photo, RED.
        Activity detail = detail(gallery.get(), 0);
        View popup = detail.findViewById(R.id.layoutRootPopupConfirmDelete);
        tap(detail.findViewById(R.id.btnDelete));
        // No must hide the confirm popup without deleting anything.
        tap(detail.findViewById(R.id.btnNo));
        assertEquals(View.GONE, popup.getVisibility());
        tap(detail.findViewById(R.id.btnDelete));
        assertEquals(View.VISIBLE, popup.getVisibility());
        tap(detail.findViewById(R.id.btnYes));
        // Yes deletes the file on disk, not just the page.
        assertFalse(new File(pathOf(Color.RED)).exists());
        // Three photos minus the deleted one leave two pages, and the label becomes "1 / 2".
        assertEquals("1 / 2", page(detail));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager_photo)).getAdapter().getCount());
        // The two remaining deletions; the detail stays open until the last photo is gone.
        for (int i = 0; i < 2; i++) {
            assertFalse(detail.isFinishing());
            tap(detail.findViewById(R.id.btnDelete));
            tap(detail.findViewById(R.id.btnYes));
        }
        assertTrue(detail.isFinishing());
        gallery.pause().resume(); // shown again: reloads
        // With every file deleted, the reloaded gallery shows its empty view.
        until(() -> gallery.get().findViewById(R.id.linear_root_photo_empty).getVisibility() == View.VISIBLE);
    }

    // ---------------------------------------------------------------- the saved-photo screen

    static final String PATH = pathOf(Color.MAGENTA);

    /** The screen as the editor opens it after saving a magenta photo. */
    private static Activity saved() throws Exception {
        // Starts the server, writes the one magenta photo and launches the app before opening the
        // saved screen directly with the path extra.
        server();
        savedPhotos(Color.MAGENTA);
        launch();
        return start(new Intent(app(), SavedPhotoActivity.class).putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", PATH));
    }

    @Test
    public void savedSharesToEachAppOrSaysItIsMissingSetsWallpaperAndViews() throws Exception {
        Activity saved = saved();
        // Sets the default SMS app so the default-message button has a package to target.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        // Buttons and package names pair by index.
        int[] buttons = {R.id.btnShareFacebook, R.id.btnShareInstagram, R.id.btnShareTwitter,
                R.id.btnShareMessageFacebook, R.id.btnShareMessageDefault, R.id.btnShareGooglePlus};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.twitter.android",
                "com.facebook.orca", "com.example.sms", "com.google.android.apps.plus"};
        for (int i = 0; i < buttons.length; i++) {
            Intent send = sent(saved, buttons[i]);
            assertEquals(apps[i], send.getPackage());
            assertEquals("file:///" + PATH, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
        Intent more = sent(saved, R.id.btnShareMessageMore).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(more.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + saved.getPackageName()));
        saved.findViewById(R.id.btnSetLiveWallpaper).performClick();
        Intent attach = next(saved).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Intent view = sent(saved, R.id.image_photo_saved);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(new File(PATH).getAbsolutePath(), view.getData().getPath());
        // From here on, intents that no installed app resolves fail, so the first share button
        // must show a toast instead.
        shadowOf(app()).checkActivities(true); // no app installed takes them
        sent(saved, R.id.btnShareFacebook);
        assertEquals("Facebook is not installed on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTattooBackFrameAndHome() throws Exception {
        Activity saved = saved();
        // The tattoo button opens the editor on the saved photo with the sort-tab flag set and
        // TATTOO as the first tab.
        saved.findViewById(R.id.btnTryItOutTattooDesign).performClick();
        Intent tattoo = next(saved);
        assertEquals(PATH, tattoo.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        assertTrue(tattoo.getBooleanExtra("IS_SORT_TAB", false));
        assertEquals(SortTabIcon.TATTOO, tattoo.getSerializableExtra("BUNDLE_KEY_FIRST_TAB_NAME"));
        saved.onBackPressed();
        // Back asks for confirmation; button2 declines, so the screen stays open.
        button(android.R.id.button2); // No
        assertFalse(saved.isFinishing());
        saved.findViewById(R.id.btnTryItOutPhotoFrame).performClick();
        // Frames is started for a result; feeding a frame path back opens the editor in
        // PHOTO_FRAME mode and finishes this screen.
        ShadowActivity.IntentForResult frames = shadowOf(saved).getNextStartedActivityForResult();
        shadowOf(saved).receiveResult(frames.intent, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_FRAME_PATH", "f.png"));
        Intent editor = next(saved);
        assertEquals(TypePhotoEditor.PHOTO_FRAME, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals("f.png", editor.getStringExtra("BUNDLE_KEY_PATH_FILE_FRAME"));
        assertTrue(saved.isFinishing());
        // A fresh instance is started from the same intent because the first one is finishing.
        Activity again = start(saved.getIntent());
        Intent home = sent(again, R.id.btnHome);
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        // Home must clear the task so the menu is the only screen left.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void savedShowsPhotoPathMoreAppsAndRateDialogOnFirstVisitNeverOnceRated() throws Exception {
        Activity saved = saved();
        // "imageffff00ff.jpg" is pathOf(Color.MAGENTA)'s file name, since Color.MAGENTA is
        // 0xFFFF00FF.
        assertEquals("Saved to: sdcard/PrilaDex/imageffff00ff.jpg", ((TextView) saved.findViewById(R.id.text_save_path)).getText().toString());
        until(() -> shows(saved.findViewById(R.id.image_photo_saved), Color.MAGENTA));
        RecyclerView apps = saved.findViewById(R.id.listMoreAppsRecyclerView);
        // The more-apps list shows two rows here.
        until(() -> apps.getChildCount() == 2);
        // The rate dialog opens on the first visit.
        android.app.Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof DialogRateApp && rate.isShowing());
        rate.findViewById(R.id.text_button_rate).performClick();
        assertEquals("market://details?id=" + saved.getPackageName(), next(saved).getDataString());
        // After rating, five more visits must open no new dialog, so the latest dialog is still
        // the same object.
        for (int visit = 0; visit < 5; visit++) start(saved.getIntent());
        assertSame(rate, ShadowDialog.getLatestDialog());
    }
}
