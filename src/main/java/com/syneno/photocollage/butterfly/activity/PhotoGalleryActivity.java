/*
 * Shows the image files saved in the app's photo folder as a grid, newest first, and opens a
 * detail screen for the tapped photo. On create it checks the storage read permission and either
 * loads the list or asks for it. The permission callback reloads, or shows one of two dialogs
 * depending on whether the system would show a rationale. Loading runs as a background task that
 * lists and sorts the folder, then fills the grid or shows the empty view on the UI thread. Every
 * task handle is kept so onDestroy can cancel it, and the public static FILE_CHANGED flag, when
 * set to true by other code, makes the next onResume reload once.
 */
package com.syneno.photocollage.butterfly.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.AppUtils;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.adapter.GalleryAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.admob.AdsControl;
import lib.admob.MyAdMob;
import lib.admob.TypeAdsControl;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {
    @BindView(R.id.layoutAdMob)
    LinearLayout mLayoutAds;
    @BindView(R.id.layoutLoadingAds)
    SpinKitView layoutLoadingAds;

    /**
     * Files shown in the grid, in display order. Null until a load finds at least one file; a
     * later load that finds none leaves the previous list here.
     */
    private List<File> mPhotoFiles;

    @BindView(R.id.btnBack)
    LinearLayout btnBack;
    @BindView(R.id.linear_root_photo_empty)
    LinearLayout rootEmptyPhoto;
    @BindView(R.id.grid_gallery_photo)
    GridView gridPhoto;


    private static final String TAG = "PhotoGalleryActivity";
    /**
     * Filled through OnAsyncCallBackReady, one entry per load started, so onDestroy can cancel any
     * still running.
     */
    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;
    /**
     * Lets onRequestPermissionsResult tell this request apart from others.
     */
    private static final int REQUEST_CODE_SHOW_PHOTO = 1111;
    /**
     * Read and reset to false in onResume; writing true here schedules one reload on the next
     * resume.
     */
    public static boolean FILE_CHANGED;
    /**
     * Creation time of the instance in milliseconds, as decimal text.
     */
    public final String keyManagerAd = System.currentTimeMillis() + "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        // Must follow setContentView, since binding looks the views up in the inflated layout; the
        // bound fields are used on the next lines.
        ButterKnife.bind(this);
        taskLoaderArrayList = new ArrayList<>();
        gridPhoto.setOnItemClickListener(this);
        gridPhoto.setNumColumns(AppConst.COLUMNS_GRID_GALLERY);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Without the permission nothing loads here; the grid is filled later from
        // onRequestPermissionsResult if the user grants it.
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            reloadPhoto();
        } else {
            requestPermission();
        }

        // Ads load whether or not the permission is granted.
        loadAds();
    }

    /**
     * Chooses the ad format from JSON settings stored in shared preferences. With no stored
     * settings, or any getMyPhoto value other than NATIVE_SMALL, it shows an adaptive banner
     * instead of a small native ad.
     */
    private void loadAds() {
        LinearLayout layoutAds = mLayoutAds;
        String jsonAds = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
        if (jsonAds.isEmpty()) {
            loadBannerAdaptive(layoutAds);
            return;
        }

        AdsControl ads = new Gson().fromJson(jsonAds, AdsControl.class);

        if (ads.getMyPhoto() == TypeAdsControl.NATIVE_SMALL) {
            MyAdMob.loadNativeSizeSmall(this, layoutAds, null, MyAdMob.keyAdMob.getIdNative());
        } else {
            loadBannerAdaptive(layoutAds);
        }
    }

    /**
     * Sets the container's height to the adaptive banner height before loading, so the space is
     * reserved; a returned height of 0 keeps the layout's own height.
     */
    private void loadBannerAdaptive(LinearLayout layoutAds) {
        int height = MyAdMob.getHeightAdaptiveBanner(this, layoutAds);
        if (height != 0) {
            layoutAds.getLayoutParams().height = height;
        }

        MyAdMob.loadBannerAdaptive(this, layoutAds, MyAdMob.keyAdMob.getIdBanner(),
                MyAdMob.keyAdMob.getIdBannerDefault(), null);
    }

    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_SHOW_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission state is checked again rather than read from grantResults.
        // shouldShowRequestPermissionRationale returns false after the user has chosen not to be
        // asked again, which selects the remember dialog.
        if (requestCode == REQUEST_CODE_SHOW_PHOTO) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                reloadPhoto();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // USER CLICK REMEMBER_DENIED
                L.e(TAG, "Click button REMEMBER DENIED");
                AppUtils.showRememberDialog(this);
            } else {
                // USER CLICK DENIED
                showDenyDialog();

                L.e(TAG, "DENIED");
            }
        }
    }

    private void showDenyDialog() {
        // The dialog's button asks for the permission again, so each further denial comes back
        // through onRequestPermissionsResult.
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestPermission();
            }
        });
    }

    /**
     * Exceptions thrown while starting the load are printed and shown as a toast; appending ""
     * turns a null message into the text "null".
     */
    private void reloadPhoto() {
        try {
            showListPhoto();
        } catch (Exception e) {
            e.printStackTrace();
            T.show(e.getMessage() + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d(TAG, "FILE CHANGED: " + FILE_CHANGED);
        // Reload first, then clear the flag, so one change causes one reload.
        if (FILE_CHANGED) {
            reloadPhoto();
            FILE_CHANGED = false;
        }
    }

    private void showListPhoto() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                final File[] files = getListImageFromSDCard();

                // The grid and empty view are changed through runOnUiThread, because views may
                // only be touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing folder (null) and a folder with no matching files (empty) both
                        // end in the empty view.
                        if (files != null && files.length > 0) {
                            rootEmptyPhoto.setVisibility(View.INVISIBLE);
                            gridPhoto.setVisibility(View.VISIBLE);

                            // Copied into an ArrayList, which is Serializable, for the cast in
                            // gotoPhotoDetail.
                            mPhotoFiles = new ArrayList<>(Arrays.asList(files));
                            GalleryAdapter adapter = new GalleryAdapter(PhotoGalleryActivity.this, mPhotoFiles);
                            gridPhoto.setAdapter(adapter);

                            L.d(TAG, "showListPhoto: DONE " + mPhotoFiles.size());

                        } else {
                            // Detaching the adapter keeps the hidden grid from holding files from
                            // an earlier load.
                            gridPhoto.setAdapter(null);
                            gridPhoto.setVisibility(View.INVISIBLE);
                            rootEmptyPhoto.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onCompleted() {
                // -1 means nothing is pending. The key is reset before opening the detail screen,
                // so a stored position is used once. A position past the end of the list opens
                // nothing.
                int positionClickMenu = SharePrefUtils.getInt("POSITION_ITEM_MY_PHOTO_CLICK_MENU", -1);
                if (positionClickMenu != -1 && mPhotoFiles != null && mPhotoFiles.size() > positionClickMenu) {
                    SharePrefUtils.putInt("POSITION_ITEM_MY_PHOTO_CLICK_MENU", -1);
                    gotoPhotoDetail(mPhotoFiles.get(positionClickMenu).getAbsolutePath());
                }
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader taskLoader) {
                taskLoaderArrayList.add(taskLoader);
            }
        });
    }

    /**
     * Returns the files in the save folder whose names end with an accepted extension, newest
     * first. Returns null when the folder does not exist or cannot be listed. The match uses
     * endsWith, so it is case-sensitive.
     */
    private File[] getListImageFromSDCard() {
        String root = AppConst.PATH_FILE_SAVE_PHOTO;
        File dir = new File(root);
        if (dir.exists()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String fileName) {
                    // The first matching extension accepts the file; with no match it is skipped.
                    for (String extend : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        if (fileName.endsWith(extend)) {
                            return true;
                        }
                    }

                    return false;
                }
            });
            if (files != null) {
                // listFiles has no set order: oldest first by date, then reversed in place (the
                // list is backed by the array), so the newest comes first.
                Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
                Collections.reverse(Arrays.asList(files));
            }

            return files;
        }
        return null;
    }

    /**
     * Bound by the generated view binding to image_back; btnBack leads to the same back action.
     */
    @OnClick(R.id.image_back)
    public void onClick(View view) {
        onBackPressed();
    }

    /**
     * Sends the chosen path together with the whole list, so the detail screen receives every
     * photo shown here.
     */
    private void gotoPhotoDetail(String imageSelected) {
        Bundle bundle = new Bundle();
        bundle.putString("IMAGE_SELECTED", imageSelected);
        bundle.putSerializable("LIST_PHOTO", (Serializable) mPhotoFiles);
        Intent intent = new Intent(PhotoGalleryActivity.this, PhotoDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Expects the adapter's getItem to return the File at that position.
        gotoPhotoDetail(((File) adapterView.getAdapter().getItem(position)).getAbsolutePath());
    }

    @Override
    protected void onDestroy() {
        // Cancels each kept task with interruption allowed, skipping null entries, then empties
        // the list so nothing is cancelled twice.
        super.onDestroy();
        if (taskLoaderArrayList != null) {
            for (AsyncTaskLoader taskLoader : taskLoaderArrayList) {
                if (taskLoader != null) {
                    taskLoader.cancel(true);
                }
            }
            taskLoaderArrayList.clear();
        }
    }
}
