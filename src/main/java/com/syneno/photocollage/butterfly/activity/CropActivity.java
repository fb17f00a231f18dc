/*
 * Lets the user crop an image given by Uri and hands back the path of a saved copy. onCreate reads
 * the Uri, shows a CropFragment in frameCrop, builds the row of fixed ratio buttons in a
 * background step, and wires the shape, rotate, custom and apply buttons. Shape buttons replace
 * the fragment. Ratio and custom buttons edit mCropImageViewOptions and push it to the current
 * fragment. Apply asks the crop view for an async crop whose result reaches OnCropComplete, which
 * checks storage permission, saves the bitmap to a temp file, may show an interstitial, then
 * returns the path with RESULT_OK.
 */
package com.syneno.photocollage.butterfly.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.AppUtils;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.RequestCode;
import com.syneno.photocollage.butterfly.components.crop.CropFragment;
import com.syneno.photocollage.butterfly.components.crop.CropImageViewOptions;
import com.syneno.photocollage.butterfly.components.crop.CropPreset;
import com.syneno.photocollage.butterfly.components.crop.OnCropListener;

import lib.admob.AdsControl;
import lib.admob.MyAdMob;
import lib.admob.OnContinueListener;
import lib.mylibutils.MyLog;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Clicks reach onClick two ways: directly as a View.OnClickListener, or through OnCustomClick from
 * the touch-scale helper, which forwards to onClick. Both routes share one switch on view id.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener, OnCropListener {

    private static final String TAG = "CropActivity";
    /**
     * Intent extra key under which the caller passes the Uri of the image to crop; onCreate
     * finishes at once when it is absent.
     */
    public static final String BUNDLE_KEY_URI_CROP = "BUNDLE_KEY_URI_CROP";

    @BindView(R.id.frameCrop)
    FrameLayout frameCrop;
    @BindView(R.id.cropCancel)
    LinearLayout cropCancel;
    @BindView(R.id.cropApply)
    LinearLayout cropApply;
    @BindView(R.id.cropRec)
    ImageView cropRec;
    @BindView(R.id.cropOval)
    ImageView cropOval;

    @BindView(R.id.imageRotateCrop)
    ImageView imageRotateCrop;
    @BindView(R.id.btnCustomCrop)
    LinearLayout btnCustomCrop;
    @BindView(R.id.cropRotate)
    LinearLayout cropRotate;
    @BindView(R.id.textRotateCrop)
    TextView textRotateCrop;
    @BindView(R.id.hRatio)
    HorizontalScrollView hRatio;
    @BindView(R.id.listRatio)
    LinearLayout listRatio;
    @BindView(R.id.layoutAds)
    LinearLayout layoutAds;

    /**
     * Handle to the background task that builds the ratio row, kept so removeAdsAndCallbacks can
     * cancel it if the activity goes away first.
     */
    private AsyncTaskLoader asyncTaskLoader;
    /**
     * Crop fragment now in frameCrop; replaced on each shape change and also set by the fragment
     * through setCurrentFragment. It is null until the first posted replace has run, which is why
     * every caller checks it.
     */
    private CropFragment mCurrentFragment;
    /**
     * Icons for the ratio buttons; index i pairs with defineRatio[i], so both arrays must keep the
     * same length and order.
     */
    private final int[] idRatio = {R.drawable.r_1_1,
            R.drawable.r_2_3, R.drawable.r_3_2, R.drawable.r_3_4,
            R.drawable.r_3_5, R.drawable.r_4_3, R.drawable.r_4_5,
            R.drawable.r_5_3, R.drawable.r_5_4, R.drawable.r_9_16,
            R.drawable.r_10_16, R.drawable.r_16_9, R.drawable.r_16_10
    };
    /**
     * Width and height for each ratio button, e.g. index 9 is Point(9, 16), shown as "9 : 16" and
     * applied as aspect ratio (9, 16).
     */
    private final Point[] defineRatio = {new Point(1, 1), new Point(2, 3), new Point(3, 2), new Point(3, 4), new Point(3, 5), new Point(4, 3), new Point(4, 5), new Point(5, 3), new Point(5, 4), new Point(9, 16), new Point(10, 16), new Point(16, 9), new Point(16, 10)};
    private Uri mCropImageUri;
    /**
     * Last result from OnCropComplete; startSavePhoto writes this bitmap, so it must be set before
     * saving.
     */
    private Bitmap bitmap;
    /**
     * Temp file the crop is written to and whose path is returned to the caller; filled in
     * onCreate from AppConst.TEMP_PHOTO.
     */
    private String pathFileSaveForOtherApp = "";
    private String folderTemp = "";
    /**
     * Shared options object: ratio buttons set a fixed aspect ratio on it, the custom button
     * clears fixAspectRatio, and the fragment may swap it through setCurrentOptions.
     */
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();

    private String keyManagerAd = "" + System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);

        // Without extras or a Uri there is nothing to crop, so the activity closes; the return
        // keeps the rest of setup from running on a finishing activity.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        mCropImageUri = getIntent().getParcelableExtra(BUNDLE_KEY_URI_CROP);
        if (mCropImageUri == null) {
            finish();
            return;
        }
        // Only a fresh start adds the default rectangle fragment; after recreation the fragment
        // manager brings back the earlier one.
        if (savedInstanceState == null) {
            setMainFragmentByPreset(CropPreset.RECT);
        }
        loadRatio();

        // Each of these views scales on touch and reports its click to OnCustomClick, which routes
        // it into onClick.
        UtilLib.getInstance().setOnCustomTouchViewScale(cropCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropApply, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropRec, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropOval, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnCustomCrop, this);
        // The rotate button uses raw touch callbacks: it highlights its text and icon on press,
        // resets them on move-out or release, and turns the image by 90 degrees only in the
        // release callback.
        UtilLib.getInstance().setOnCustomTouchView(cropRotate, new OnCustomTouchListener() {
            @Override
            public void OnCustomTouchDown(View view, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_select));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop_select);
            }

            @Override
            public void OnCustomTouchMoveOut(View view, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_un_select));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
            }

            @Override
            public void OnCustomTouchUp(View view, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_un_select));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
                // Both the fragment and its crop view are checked, since the fragment is added by
                // a posted transaction and may not have built its view yet.
                if (mCurrentFragment != null && mCurrentFragment.getCropView() != null) {
                    mCurrentFragment.getCropView().rotateImage(90);
                }
            }

            @Override
            public void OnCustomTouchOther(View view, MotionEvent event) {
            }
        });
        // Every save uses this one temp file name, so each apply overwrites the previous crop.
        pathFileSaveForOtherApp = AppConst.TEMP_PHOTO + ".cropTmp.png";
        folderTemp = AppConst.TEMP_PHOTO;
        // A zero height leaves the layout's own height in place; otherwise the ad container is
        // sized to the adaptive banner before the load starts.
        int heightAdaptive = MyAdMob.getHeightAdaptiveBanner(this, layoutAds);
        if (heightAdaptive != 0) {
            ViewGroup.LayoutParams layoutParams = layoutAds.getLayoutParams();
            layoutParams.height = heightAdaptive;
        }
        MyAdMob.loadBannerAdaptive(this, layoutAds, MyAdMob.keyAdMob.getIdBanner(), MyAdMob.keyAdMob.getIdBannerDefault(),
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // A banner load makes the rectangular crop fragment only when there is
                        // none yet, so the shape and rotation already chosen stay.
                        if (mCurrentFragment == null) setMainFragmentByPreset(CropPreset.RECT);
                        MyLog.d(TAG, "loadBannerAdaptive onAdLoaded");
                    }

                });
    }

    /**
     * Builds the ratio row in the background callback and attaches it to listRatio only in
     * onCompleted. Each item captures its loop index so a tap reads the matching defineRatio
     * entry.
     */
    private void loadRatio() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            // Holder for the row built in onDoBackGround and read in onCompleted; it lives on the
            // callback object so both steps see the same instance.
            LinearLayout mLinearLayout;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                int length = idRatio.length;
                RelativeLayout mRelativeLayout = null;
                mLinearLayout = (LinearLayout) View.inflate(CropActivity.this, R.layout.layout_linearlayout_crop, null);
                for (int i = 0; i < length; i++) {
                    mRelativeLayout = (RelativeLayout) View.inflate(CropActivity.this, R.layout.item_ratio, null);
                    final ImageView iconRatio = mRelativeLayout.findViewById(R.id.iconRatio);
                    iconRatio.setBackgroundResource(idRatio[i]);
                    final TextView nameRatio = mRelativeLayout.findViewById(R.id.nameRatio);
                    Point point = defineRatio[i];
                    nameRatio.setText(point.x + " : " + point.y);
                    final int index = i;
                    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mRelativeLayout, new OnCustomClickListener() {
                        @Override
                        public void OnCustomClick(View view, MotionEvent event) {
                            UtilLib.getInstance().handlerDoWork(new IHandler() {
                                @Override
                                public void doWork() {
                                    // Sets a fixed ratio, e.g. the 3 : 4 item gives aspectRatio
                                    // (3, 4), then pushes the whole options object to the
                                    // fragment; with no fragment yet the ratio only stays stored
                                    // in mCropImageViewOptions.
                                    Point point = defineRatio[index];
                                    mCropImageViewOptions.fixAspectRatio = true;
                                    mCropImageViewOptions.aspectRatio = new Pair<>(point.x, point.y);
                                    if (mCurrentFragment != null)
                                        mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                                }
                            });
                        }
                    });
                    mLinearLayout.addView(mRelativeLayout);
                }
            }

            @Override
            public void onCompleted() {
                listRatio.addView(mLinearLayout);
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                // Stored so removeAdsAndCallbacks can cancel the task.
                CropActivity.this.asyncTaskLoader = asyncTaskLoader;
            }
        });
    }

    /**
     * Replaces whatever fragment is in frameCrop with a new CropFragment for the preset, built
     * from mCropImageUri each time, posted through handlerDoWork. commitAllowingStateLoss avoids
     * the exception a plain commit throws once the activity state has been saved, at the cost of
     * this change being lost on restore.
     */
    private void setMainFragmentByPreset(CropPreset cropPreset) {
        // A finishing activity gets no new fragment.
        if (isFinishing()) {
            return;
        }
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                FragmentManager fm = getSupportFragmentManager();
                if (fm != null) {
                    mCurrentFragment = new CropFragment(CropActivity.this, cropPreset, mCropImageUri);
                    fm.beginTransaction().replace(R.id.frameCrop, mCurrentFragment).commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Rec and oval swap the fragment shape, cancel acts like back, apply starts the async crop
     * that ends in OnCropComplete, and custom frees the aspect ratio while keeping the rest of the
     * options.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cropRec:
                setMainFragmentByPreset(CropPreset.RECT);
                break;
            case R.id.cropOval:
                setMainFragmentByPreset(CropPreset.CIRCULAR);
                break;
            case R.id.cropCancel:
                onBackPressed();
                break;
            case R.id.cropApply:
                if (mCurrentFragment != null && mCurrentFragment.getCropView() != null)
                    mCurrentFragment.getCropView().getCroppedImageAsync();
                else {
                    // No crop view yet means nothing can be cropped, so the user only sees an
                    // error.
                    T.show(R.string.message_cut_img_error);
                }
                break;
            case R.id.btnCustomCrop:
                // Only fixAspectRatio changes; the last chosen aspectRatio stays in the options
                // until a ratio tap overwrites it.
                mCropImageViewOptions.fixAspectRatio = false;
                if (mCurrentFragment != null)
                    mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the answer to the storage request made in OnCropComplete or showDenyDialog. Granted:
     * save now. Denied while a rationale may still be shown: explain and ask again. Denied with no
     * rationale allowed: offer to open the app settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case RequestCode.SAVE_PHOTO:// Write sdcard
                if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startSavePhoto();
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
                } else {
                    openAppSettings();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The positive button asks for the same permission under the same request code, so the answer
     * comes back into onRequestPermissionsResult; the negative button does nothing.
     */
    private void showDenyDialog(final String permission, final int keyPermission) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(CropActivity.this, permission, keyPermission);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * The positive button opens this app's settings page by package name; the negative button does
     * nothing.
     */
    private void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(CropActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Creates the temp folder, writes the cropped bitmap to pathFileSaveForOtherApp, then decides
     * whether an interstitial comes before returning. On a write failure the user sees an error
     * and stays on this screen.
     */
    public void startSavePhoto() {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                ExtraUtils.createFolder(folderTemp);
                if (ExtraUtils.saveBitmapToJPG(bitmap, pathFileSaveForOtherApp)) {
                    // Ad settings are stored as JSON under a shared key; with none saved, the
                    // interstitial is always attempted before returning.
                    String key = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
                    if (key.isEmpty()) {
                        MyAdMob.showInterstitial(new OnContinueListener() {
                            @Override
                            public void onContinue() {
                                returnActivity();
                            }

                        });
                    } else {
                        AdsControl adsControl = new Gson().fromJson(key, AdsControl.class);
                        // The draw is compared with the stored percentage: with a value of 30, a
                        // draw of 30 or less shows the ad and a draw of 31 or more returns at
                        // once.
                        int percent = UtilLib.getInstance().getRandomIndex(1, 100);
                        MyLog.d("RANDOM_SHOW", "getPercentInterstitialSaveCrop percent = " + percent);
                        if (percent <= adsControl.getPercentInterstitialSaveCrop()) {
                            // returnActivity runs from onContinue, so the result is only sent once
                            // the ad flow hands back control.
                            MyAdMob.showInterstitial(new OnContinueListener() {
                                @Override
                                public void onContinue() {
                                    returnActivity();
                                }

                            });
                        } else {
                            returnActivity();
                        }
                    }
                    L.e(TAG, "save crop = " + pathFileSaveForOtherApp);
                } else {
                    T.show(R.string.error_save_image);
                }
            }
        });
    }

    /**
     * Cancels the ratio task, then sends the saved file path under BUNDLE_KEY_PATH_FILE_CROP with
     * RESULT_OK and closes; the caller reads that key to find the crop.
     */
    private void returnActivity() {
        removeAdsAndCallbacks();
        L.d(TAG, "returnActivity()");
        Intent resultIntent = new Intent();
        resultIntent.putExtra("BUNDLE_KEY_PATH_FILE_CROP", pathFileSaveForOtherApp);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        onClick(v);
    }

    /**
     * A null bitmap counts as a failed crop and the caller gets RESULT_CANCELED. Otherwise the
     * bitmap is kept and saved now if write access is granted, or after the answer to the
     * permission request arrives.
     */
    @Override
    public void OnCropComplete(Bitmap result) {
        bitmap = result;
        if (bitmap == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (AppUtils.isPermissionAllow(CropActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhoto();
        } else {
            AppUtils.requestPermission(CropActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
        }
    }


    /**
     * Lets the fragment register itself, so the rotate, apply, custom and ratio actions act on it.
     */
    public void setCurrentFragment(CropFragment cropFragment) {
        mCurrentFragment = cropFragment;
    }

    /**
     * Replaces the shared options object, so later ratio or custom taps edit this one.
     */
    public void setCurrentOptions(CropImageViewOptions currentOptions) {
        mCropImageViewOptions = currentOptions;
    }

    @Override
    protected void onDestroy() {
        removeAdsAndCallbacks();
        super.onDestroy();
    }

    /**
     * Cancels the background task if one is held and clears the handle, so the call from onDestroy
     * after returnActivity does nothing further.
     */
    private void removeAdsAndCallbacks() {
        if (asyncTaskLoader != null) {
            asyncTaskLoader.cancel(true);
        }
        asyncTaskLoader = null;
    }
}
