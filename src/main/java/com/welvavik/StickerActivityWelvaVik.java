/*
 * Loads the sticker categories, shows them as tabs with one pager page each, and returns a saved
 * sticker file to the caller. onCreate reads the intent extras and then calls loadStickers, which
 * takes the list from the cache or the network. showStickers fills the shared stickers list before
 * it builds the tabs and the adapter, because both index that list by the same position. A tap on
 * a grid comes back through onStickerClick. It stores the pick in fields so that saveSticker can
 * run either at once or later from onRequestPermissionsResult.
 */
package com.welvavik;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.welvavik.enums.SortTabIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.managerstorage.ManagerStorage;
import lib.managerstorage.OnGetStringFromUrlListener;
import lib.mylibutils.model.Data;
import lib.mylibutils.model.ListSticker;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Sticker categories from the server (cached), one tab and grid page per category. A tapped
 * sticker is downloaded, saved as PNG under SAVE_STICKER_PATH and its path returned under
 * BUNDLE_KEY_STICKER_PATH.
 */
public class StickerActivityWelvaVik extends AppCompatActivity implements OnStickerClickListenerWelvaVik {
    /**
     * Added after folderApi to form the list path: folderApi "Love" gives
     * "/API/Love/sticker.json".
     */
    private static final String LIST_FILE = "/sticker.json";
    /**
     * The code onRequestPermissionsResult checks, so that results of other requests are ignored.
     */
    private static final int REQUEST_WRITE_STORAGE = 1313;
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private String folderApi;
    /**
     * Handed unchanged to every page; it is null when the extra is missing.
     */
    private String[] colorItems;
    private boolean isSortTab;
    /**
     * Only used while isSortTab is true; when the extra is missing it is null, and the order is
     * kept.
     */
    private SortTabIcon firstTab;
    /**
     * The page to open first; showStickers clamps it to the number of categories.
     */
    private int indexPage;

    private ViewPager pager;
    private LinearLayout layoutTabs;
    /**
     * One entry per category. Tab i and page i both read entry i, so the list must not change
     * without new tabs and a new adapter.
     */
    private final List<ListSticker> stickers = new ArrayList<>();

    /**
     * Set before any permission request so that saveSticker still knows the pick after the result
     * callback.
     */
    private ListSticker pickedSticker;
    private int pickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_sticker_activity);
        if (savedInstanceState != null) {
            // The pages keep their category only in fields, so restored ones would be empty:
            // drop them, the adapter makes them again.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ListStickerFragmentWelvaVik) transaction.remove(fragment);
            }
            // commitNow removes the pages before the new adapter attaches. FragmentPagerAdapter
            // reuses a fragment it finds under its tag instead of calling getItem, so a stale
            // empty page would be shown.
            transaction.commitNow();
        }

        Intent intent = getIntent();
        isSortTab = intent.getBooleanExtra(AppConstWelvaVik.BUNDLE_KEY_IS_SORT_TAB, false);
        folderApi = intent.getStringExtra(AppConstWelvaVik.BUNDLE_KEY_STICKER_FOLDER_API);
        colorItems = intent.getStringArrayExtra(AppConstWelvaVik.BUNDLE_KEY_COLOR_ITEMS);
        firstTab = (SortTabIcon) intent.getSerializableExtra(AppConstWelvaVik.BUNDLE_KEY_FIRST_TAB_NAME);
        indexPage = intent.getIntExtra(AppConstWelvaVik.BUNDLE_KEY_STICKER_INDEX_PAGE, 0);

        pager = findViewById(R.id.lib_sticker_pager);
        layoutTabs = findViewById(R.id.lib_sticker_layout_tabs);
        findViewById(R.id.lib_sticker_btn_back).setOnClickListener(v -> onBackPressed());
        // The pager keeps this many pages built on each side of the shown one.
        pager.setOffscreenPageLimit(AppConstWelvaVik.LIMIT_STICKER_PAGE_LOAD);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        // Runs last because showStickers uses pager and layoutTabs, which are looked up above.
        loadStickers();
    }

    /**
     * A cached list shows at once and counts toward a refresh; without one the list comes from the
     * network, and with neither the screen closes.
     */
    private void loadStickers() {
        String cache = SharePrefUtils.getString(AppConstWelvaVik.SHARE_CACHE_STICKER, "");
        if (!TextUtils.isEmpty(cache)) {
            showStickers(cache);
            // The cached list is already on screen; a refresh only rewrites the cache and does not
            // change this screen.
            updateRequestListSticker();
        } else if (UtilLib.getInstance().haveNetworkConnection(this)) {
            requestListSticker();
        } else {
            T.show(R.string.lib_sticker_message_no_network);
            finish();
        }
    }

    private String getListUrl() {
        return "/API/" + folderApi + LIST_FILE;
    }

    private void requestListSticker() {
        UtilLib.getInstance().showLoading(this);
        ManagerStorage.getStringFromUrl(this, getListUrl(), new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String json) {
                UtilLib.getInstance().hideLoading();
                // Cached before it is shown, so the next opening takes the cache branch.
                SharePrefUtils.putString(AppConstWelvaVik.SHARE_CACHE_STICKER, json);
                showStickers(json);
            }

            // Only asked without a cache, so there is nothing to show.
            @Override
            public void OnFailListener() {
                UtilLib.getInstance().hideLoading();
                T.show(R.string.lib_sticker_message_no_network);
                finish();
            }
        });
    }

    /**
     * Every sixth open with a cache refetches the list into the cache (shown next time). The
     * counter goes back to 0 only on success.
     */
    private void updateRequestListSticker() {
        int count = SharePrefUtils.getInt(AppConstWelvaVik.SHARE_CACHED_RELOAD_LIST_STICKER, 0);
        // Openings with counts 0 to 4 only raise the count, and the sixth sees 5 and fetches.
        // After a failed fetch the count stays 5, so every later opening tries again.
        if (count < 5) {
            SharePrefUtils.putInt(AppConstWelvaVik.SHARE_CACHED_RELOAD_LIST_STICKER, count + 1);
            return;
        }
        ManagerStorage.getStringFromUrl(this, getListUrl(), new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String json) {
                SharePrefUtils.putString(AppConstWelvaVik.SHARE_CACHE_STICKER, json);
                SharePrefUtils.putInt(AppConstWelvaVik.SHARE_CACHED_RELOAD_LIST_STICKER, 0);
            }

            @Override
            public void OnFailListener() {
            }
        });
    }

    private void showStickers(String json) {
        // When the JSON holds no list or parses to null, stickers stays empty, and the screen gets
        // no tabs and an adapter with zero pages.
        Data data = new Gson().fromJson(json, Data.class);
        stickers.clear();
        if (data != null && data.getListStickers() != null) {
            stickers.addAll(data.getListStickers());
        }
        // Moves the first category whose folder contains "Tattoo" to the front and stops, so [A,
        // Tattoo, B] becomes [Tattoo, A, B]. The other categories keep their order.
        if (isSortTab && firstTab == SortTabIcon.TATTOO) {
            for (int i = 0; i < stickers.size(); i++) {
                String folder = stickers.get(i).getFolder();
                if (folder != null && folder.contains("Tattoo")) {
                    stickers.add(0, stickers.remove(i));
                    break;
                }
            }
        }
        buildTabs();
        // A new adapter on each call, so that its count matches the refilled list.
        pager.setAdapter(new StickerPagerAdapter(getSupportFragmentManager()));
        if (stickers.isEmpty()) return;
        // Clamps to a valid page: indexPage 7 with 3 categories gives 2, and a negative value
        // gives 0.
        int start = Math.max(0, Math.min(indexPage, stickers.size() - 1));
        pager.setCurrentItem(start, false);
        // Called directly as well, so that the tabs are marked even if the pager reports no page
        // change for start.
        showPage(start);
    }

    private void buildTabs() {
        layoutTabs.removeAllViews();
        // 14 dp of side padding, turned into pixels for setPadding.
        int padding = (int) ExtraUtils.convertDpToPixel(14, this);
        for (int i = 0; i < stickers.size(); i++) {
            // A final copy of i, for the click lambda.
            final int page = i;
            TextView tab = new TextView(this);
            tab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(15);
            tab.setText(stickers.get(i).getFolder());
            // A tab click moves the pager, and its onPageSelected then marks the tab through
            // showPage.
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            layoutTabs.addView(tab);
        }
    }

    /**
     * Marks the tab of the page shown and remembers the page for the next opening.
     */
    private void showPage(int position) {
        for (int i = 0; i < layoutTabs.getChildCount(); i++) {
            TextView tab = (TextView) layoutTabs.getChildAt(i);
            boolean current = i == position;
            tab.setSelected(current);
            tab.setTextColor(current ? Color.WHITE : Color.parseColor("#9E9E9E"));
            tab.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            tab.setBackgroundColor(current ? Color.parseColor("#424242") : Color.TRANSPARENT);
        }
        // Saved under SHARE_STICKER_INDEX_PAGE; this screen takes its start page from the intent,
        // not from this value.
        SharePrefUtils.putInt(AppConstWelvaVik.SHARE_STICKER_INDEX_PAGE, position);
    }

    @Override
    public void onStickerClick(ListSticker sticker, int position) {
        // Kept for onRequestPermissionsResult.
        pickedSticker = sticker;
        pickedPosition = position;
        // Saving writes to external storage, so the write permission is needed first.
        if (ExtraUtils.isPermissionAllow(this, PERMISSION)) {
            saveSticker();
        } else {
            ExtraUtils.requestPermission(this, PERMISSION, REQUEST_WRITE_STORAGE);
        }
    }

    /**
     * Downloads the sticker the grid showed (cell n shows sticker_(n+1)), saves it as
     * .../Stickers/<folder>/.image_<n+1>.png and returns that path.
     */
    private void saveSticker() {
        final String folder = pickedSticker.getFolder();
        // The grid position is zero-based and the file names are one-based, so position 2 gives
        // index 3.
        final int index = pickedPosition + 1;
        // The folder is created before the download, so that the PNG can be written into it.
        ExtraUtils.createFolder(AppConstWelvaVik.ROOT_SAVE_STICKER + "/" + folder);
        UtilLib.getInstance().showLoadingWithMessage(this, getString(R.string.lib_sticker_message_download));
        // The folder and index go into the object name, with "/" encoded as %2F.
        String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/sticker%2F"
                + folder + "%2Fsticker_" + index + ".png?alt=media&token=YOUR_STORAGE_TOKEN";
        ExtraUtils.downloadImage(this, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                UtilLib.getInstance().hideLoading();
                // SAVE_STICKER_PATH takes the folder and then the index, for example "Love" and 3.
                String path = String.format(Locale.getDefault(), AppConstWelvaVik.SAVE_STICKER_PATH, folder, index);
                if (ExtraUtils.saveBitmapToPNG(bitmap, path)) {
                    Intent data = new Intent();
                    data.putExtra(AppConstWelvaVik.BUNDLE_KEY_STICKER_PATH, path);
                    // The path goes back to the caller and the screen closes only when the PNG was
                    // written.
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    showSaveFailed();
                }
            }

            @Override
            public void onLoadFailed() {
                UtilLib.getInstance().hideLoading();
                showSaveFailed();
            }

            @Override
            public void onLoadCleared() {
                // A cleared load only hides the progress and shows no message.
                UtilLib.getInstance().hideLoading();
            }
        });
    }

    private void showSaveFailed() {
        // The network state picks the message: with a connection the failure is reported as a save
        // error, without one as no network.
        if (UtilLib.getInstance().haveNetworkConnection(this)) {
            T.show(R.string.lib_sticker_error_save);
        } else {
            T.show(R.string.lib_sticker_message_no_network);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_WRITE_STORAGE) return;
        if (ExtraUtils.isPermissionAllow(this, PERMISSION)) {
            saveSticker();
        } else if (!shouldShowRequestPermissionRationale(PERMISSION)) {
            ExtraUtils.showRememberDialog(this,
                    (dialog, which) -> ExtraUtils.openAppSettings(this, getPackageName()), null);
        } else {
            // Otherwise the user may ask again; the negative button does nothing.
            ExtraUtils.showDenyDialog(this,
                    (dialog, which) -> ExtraUtils.requestPermission(this, PERMISSION, REQUEST_WRITE_STORAGE),
                    (dialog, which) -> { });
        }
    }

    private class StickerPagerAdapter extends FragmentPagerAdapter {
        StickerPagerAdapter(FragmentManager fm) {
            // Only the page on screen is resumed, and the others stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Called only when the manager has no fragment for that position; each page gets its
            // category, the common background colour and colorItems.
            return ListStickerFragmentWelvaVik.newInstance(stickers.get(position),
                    R.color.lib_sticker_bg_sticker_common, colorItems);
        }

        @Override
        public int getCount() {
            // Follows the list size; showStickers sets a fresh adapter after each refill, and no
            // notify call is needed.
            return stickers.size();
        }
    }
}
