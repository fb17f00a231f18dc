/*
 * Shows a photo from a file path in a GPU-rendered view, lets the user pick a filter from a strip
 * of thumbnails and tune its strength with a seek bar, then saves the filtered picture as a JPEG
 * and hands its path back to the caller. The caller launches it through
 * startEffectActivityForResult; onCreate loads the image with handleImage and builds the filter
 * strip on a worker thread in loadFilterEffects. Each thumbnail tap goes through onFilterClick and
 * switchFilterTo, which keep mFilter and mFilterAdjuster in step for onProgressChanged. Apply
 * first checks the storage permission, then startSavePhoto renders off the main thread, and
 * showSaveWithAdsDialog may show an interstitial before returnActivity. The lock state of the
 * effects is kept as JSON in shared preferences under "EFFECTS_LOCK".
 */
package com.renrenix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import lib.admob.AdsControl;
import lib.admob.MyAdMob;
import lib.admob.OnContinueListener;
import lib.mylibutils.MyLog;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class FilterEffectsActivity extends Activity implements View.OnClickListener,
        LayoutEffects.OnClickFilter,
        SeekBar.OnSeekBarChangeListener,
        OnClickUnlockEffect {

    /**
     * Key used both for the incoming photo path extra and for the saved path put into the result
     * intent.
     */
    public static String KEY_PHOTO_APPLY_FILTER_PATH = "PHOTO_APPLY_FILTER_PATH";
    private static final String TAG = "FilterEffectsActivity";
    private static final int FACEBOOK_FULL_DELAY = 800;
    /**
     * Request code shared by apply and onRequestPermissionsResult; the two must match for the
     * grant to start the save.
     */
    private static final int REQUEST_STORAGE = 101;
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private LinearLayout imageCancel;
    private LinearLayout imageApply;
    private LinearLayout layoutSeerBar;
    private LinearLayout linearListEffects;
    private SeekBar seekBarAdjuster;
    private RelativeLayout relativeOriginal;
    private RoundedImageView imageOrigin;
    private ProgressBar loadingEffect;
    private AVLoadingIndicatorView aviLoading;
    /**
     * Filter shown on the image; null until the first effect tap or the original button, and
     * compared by class in switchFilterTo.
     */
    private GPUImageFilter mFilter;
    /**
     * Adjuster bound to mFilter; it stays null until switchFilterTo runs, which is why
     * onProgressChanged checks it.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private TextView textPercent;
    private GPUImageView gpuImage;
    private String mPhotoFilePath;
    /**
     * Written on the main thread by handleImage and read on the background save thread, hence
     * volatile.
     */
    private volatile boolean imageLoaded;
    private LinearLayout layoutLoading;
    private String keyAdManager = "" + System.currentTimeMillis();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_effects);

        layoutLoading = findViewById(R.id.linear_loading);
        aviLoading = findViewById(R.id.avi_loading);

        gpuImage = findViewById(R.id.gpu_image_photo);

        imageCancel = findViewById(R.id.effectCancel);
        imageApply = findViewById(R.id.effectApply);
        layoutSeerBar = findViewById(R.id.layoutSeekBar);
        seekBarAdjuster = findViewById(R.id.seekBarAdjusterEffect);
        textPercent = findViewById(R.id.txtPercentageAdjuster);
        relativeOriginal = findViewById(R.id.relative_original);
        imageOrigin = findViewById(R.id.imageOriginEffect);
        loadingEffect = findViewById(R.id.loadingListEffect);
        linearListEffects = findViewById(R.id.listEffect);
        // Keeps the save overlay hidden until startSavePhoto shows it.
        hideLoading();

        seekBarAdjuster.setOnSeekBarChangeListener(this);
        // The strength bar appears only once switchFilterTo picks a filter whose adjuster can
        // adjust.
        layoutSeerBar.setVisibility(View.INVISIBLE);
        // A launch without this extra leaves the path null, and new File below then throws
        // NullPointerException.
        mPhotoFilePath = getIntent().getStringExtra(KEY_PHOTO_APPLY_FILTER_PATH);
        setClicksEvent();

        File photo = new File(mPhotoFilePath);
        handleImage(photo);
        loadFilterEffects();

        LinearLayout layoutAds = findViewById(R.id.layoutAds);

        // A height of 0 leaves the banner container at its layout height.
        int adaptBanner = MyAdMob.getHeightAdaptiveBanner(this, layoutAds);
        if (adaptBanner != 0) {
            layoutAds.getLayoutParams().height = adaptBanner;
        }
        MyAdMob.loadBannerAdaptive(this, layoutAds, MyAdMob.keyAdMob.getIdBanner(), MyAdMob.keyAdMob.getIdBannerDefault(), null);
    }

    private void setClicksEvent() {
        relativeOriginal.setOnClickListener(this);
        imageApply.setOnClickListener(this);
        imageCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The original button resets to a plain GPUImageFilter. Because its class differs from
        // every effect's class, switchFilterTo swaps in the next effect the user taps.
        if (id == R.id.relative_original) {
            deselectAllSelectedEffect();
            mFilter = new GPUImageFilter();
            gpuImage.setFilter(mFilter);
            seekBarAdjuster.setProgress(0);
            layoutSeerBar.setVisibility(View.INVISIBLE);
        } else if (id == R.id.effectCancel) {
            finish();
        } else if (id == R.id.effectApply) {
            apply();
        }
    }

    /**
     * Stores the unlock states and names together so getLockEffect can read them back on later
     * launches.
     */
    private void cacheData(GPUImageFilterTools.FilterList filterList) {
        ListLock list = new ListLock(filterList.unlocks, filterList.names);
        SharePrefUtils.putString("EFFECTS_LOCK", new Gson().toJson(list));
    }

    /**
     * Returns null when nothing has been stored yet, which makes loadFilterEffects seed the cache
     * from the defaults.
     */
    private List<LayoutEffects.UnLock> getLockEffect() {
        String unlockData = SharePrefUtils.getString("EFFECTS_LOCK", "");
        List<LayoutEffects.UnLock> list = null;
        if (!TextUtils.isEmpty(unlockData)) {
            ListLock listLock = new Gson().fromJson(unlockData, ListLock.class);
            list = listLock.getLocks();
        }
        return list;
    }

    /**
     * Filters are built on a worker thread, while the thumbnail views are added on the UI thread.
     * The loop index ties each view to the same position in filters, names, defaultAdjusters and
     * the lock list. A cached lock list shorter than the filter list makes get(i) throw
     * IndexOutOfBoundsException.
     */
    private void loadFilterEffects() {
        loadingEffect.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GPUImageFilterTools.FilterList filterList = GPUImageFilterTools.initFilterType();
                List<LayoutEffects.UnLock> list = getLockEffect();
                // First run: use the default unlock states and store them for next time.
                if (list == null) {
                    list = filterList.unlocks;
                    cacheData(filterList);
                }
                final List<LayoutEffects.UnLock> finalList = list;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < filterList.filters.size(); i++) {
                            LayoutEffects layoutEffects = new LayoutEffects(FilterEffectsActivity.this);
                            layoutEffects.setListenerForUnlockAds(FilterEffectsActivity.this);
                            layoutEffects.setIndex(i);
                            layoutEffects.setTitle(filterList.names.get(i));
                            layoutEffects.setImageAndFilter(filterList.filters.get(i), filterList.defaultAdjusters.get(i));
                            layoutEffects.lockEffect(finalList.get(i));
                            layoutEffects.showSelected(false);
                            layoutEffects.setClickListener(FilterEffectsActivity.this);
                            linearListEffects.addView(layoutEffects);
                        }
                        // The spinner is hidden only after every thumbnail has been added.
                        loadingEffect.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * Uri.fromFile builds a file-scheme URI, so for this caller the File branch is the one taken.
     * Setting imageLoaded here is what lets startSavePhoto produce a bitmap.
     */
    private void handleImage(final File photoCache) {
        if (photoCache == null) {
            return;
        }
        L.d(TAG, "FILE PATH: " + photoCache.getAbsolutePath());
        final Uri uri = Uri.fromFile(photoCache);
        if (uri != null) {
            if ("file".equals(uri.getScheme())){
                gpuImage.setImage(new File(uri.getPath()));
            } else {
                gpuImage.setImage(uri);
            }
            imageLoaded = true;
            gpuImage.getGPUImage().requestRender();
            // CENTER_INSIDE fits the whole photo inside the view without cropping.
            gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Swaps only when there is no current filter, or when the new one is non-null and of a
     * different class. A second tap on the same filter type keeps the existing instance and
     * adjuster, so its tuned strength survives. The strength bar follows canAdjust of the new
     * adjuster.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            gpuImage.setFilter(filter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            layoutSeerBar.setVisibility(mFilterAdjuster.canAdjust() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onFilterClick(String name, GPUImageFilter filter, int progress, int index) {
        L.e("onFIlterClicked: " + index);
        deselectLastSelectedEffect(index);
        switchFilterTo(filter);
        gpuImage.requestRender();
        seekBarAdjuster.setProgress(progress == -1 ? 0 : progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mFilterAdjuster != null) {
            textPercent.setText(progress + "%");
            mFilterAdjuster.adjust(progress);
        }
        gpuImage.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Starts the screen for a result. The saved path comes back to the caller's onActivityResult
     * under KEY_PHOTO_APPLY_FILTER_PATH with requestCode.
     */
    public static void startEffectActivityForResult(Activity context, String path, int requestCode, String caption) {
        Intent intent = new Intent(context, FilterEffectsActivity.class);
        intent.putExtra(KEY_PHOTO_APPLY_FILTER_PATH, path);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns RESULT_OK with the saved file path, then closes the screen.
     */
    private void returnActivity(String path) {
        Intent intent = new Intent();
        intent.putExtra(KEY_PHOTO_APPLY_FILTER_PATH, path);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Returns true when the permission is already granted. Otherwise it asks for it and returns
     * false, and the flow continues in onRequestPermissionsResult.
     */
    private boolean isPermissionAllow(int REQUEST_PERMISSION, String permission) {
        if (AppUtilsEffects.isPermissionAllow(this, permission)) {
            return true;
        }
        AppUtilsEffects.requestPermission(this, permission, REQUEST_PERMISSION);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (AppUtilsEffects.isPermissionAllow(this, WRITE_EXTERNAL_STORAGE)) {
                    startSavePhoto();
                } else {
                    if (!shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                        openAppSettings();
                        return;
                    }
                    showDenyDialog(WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
                }
                break;
        }
    }


    /**
     * The positive button asks for the permission again with the same request code, and the
     * negative button does nothing.
     */
    private void showDenyDialog(final String permission, final int request) {
        AppUtilsEffects.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtilsEffects.requestPermission(FilterEffectsActivity.this, permission, request);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * The positive button opens this app's system settings page, where the user can grant the
     * permission by hand.
     */
    private void openAppSettings() {
        AppUtilsEffects.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(FilterEffectsActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!aviLoading.isShown()){
            super.onBackPressed();
        }
    }

    private void apply() {
        if (isPermissionAllow(REQUEST_STORAGE, WRITE_EXTERNAL_STORAGE)){
            startSavePhoto();
        }
    }

    private void showLoading() {
        layoutLoading.setVisibility(View.VISIBLE);
        aviLoading.setIndicator("BallSpinFadeLoaderIndicator");
        aviLoading.smoothToShow();
    }

    private void hideLoading() {
        aviLoading.smoothToHide();
        layoutLoading.setVisibility(View.GONE);
    }

    /**
     * Runs the render and write on a background thread and posts every UI change back with
     * runOnUiThread. The output name is fixed, so each save reuses the same file path.
     */
    private void startSavePhoto() {
        showLoading();
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                String path = AppConstEffects.TEMP_PHOTO;
                ExtraUtils.createFolder(path);
                final String editPhotoPath = path + ".ImageEffect.jpg";

                // No image handed to GPUImage (handleImage) means nothing to save, reported as a
                // save error.
                if (imageLoaded) {
                    // getBitmapWithFilterApplied renders the photo with the current filter into a
                    // new bitmap for writing.
                    final boolean saved = ExtraUtils.saveBitmapToJPG(gpuImage.getGPUImage().getBitmapWithFilterApplied(), editPhotoPath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                showSaveWithAdsDialog(editPhotoPath);
                            } else {
                                hideLoading();
                                T.show(R.string.error_save_image);
                            }
                        }
                    });
                    // Returning here keeps the not-loaded error branch below from also running.
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        T.show(R.string.error_save_image);
                    }
                });

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * With no ad-control data stored, an interstitial is shown before returning. Otherwise a
     * random number from getRandomIndex(1, 100) is compared with the configured percentage: with
     * 30, a roll of 25 shows the ad first and a roll of 31 returns the path at once.
     */
    private void showSaveWithAdsDialog(final String path) {
        hideLoading();
        String data = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
        if (data.isEmpty()){
            MyAdMob.showInterstitial(new OnContinueListener() {
                @Override
                public void onContinue() {
                    returnActivity(path);
                }
            });
            return;
        }
        AdsControl adsControl = new Gson().fromJson(data, AdsControl.class);
        int percent = UtilLib.getInstance().getRandomIndex(1, 100);
        MyLog.d("RANDOM_SHOW", "getPercentInterstitialSaveEffects percent = "+percent);
        if (percent <= adsControl.getPercentInterstitialSaveEffects()){
            MyAdMob.showInterstitial(new OnContinueListener() {
                @Override
                public void onContinue() {
                    returnActivity(path);
                }
            });
        }else {
            returnActivity(path);
        }
    }

    /**
     * Clears the highlight on every thumbnail whose index differs, leaving the one at index as it
     * is.
     */
    private void deselectLastSelectedEffect(int index) {
        int count = linearListEffects.getChildCount();
        for (int i = 0; i < count; i++) {
            LayoutEffects layoutEffects = (LayoutEffects) linearListEffects.getChildAt(i);
            if (layoutEffects.getIndex() != index) {
                layoutEffects.showSelected(false);
            }
        }
    }

    /**
     * Thumbnail indexes start at 0, so -1 matches none and every item is cleared.
     */
    private void deselectAllSelectedEffect() {
        deselectLastSelectedEffect(-1);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUnlockClick(LayoutEffects layoutEffects) {
        unlockByWatchAds(layoutEffects);
    }

    /**
     * Without a network connection the user only gets a message.
     */
    private void unlockByWatchAds(final LayoutEffects layoutEffects) {
        if (!UtilLib.getInstance().haveNetworkConnection(this)){
            T.show(R.string.message_not_connect_network);
        }
    }



}
