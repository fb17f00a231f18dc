/*
 * Runs the app's home screen: it binds seven thumbnail views and two horizontal lists, creates the
 * working folders, fades out a loading cover and routes each menu button to a picker, a gallery, a
 * frame screen or a store page. Picks come back through onActivityResult, where actionPicPhoto
 * (set by pickImage) decides between the multi-image collage result and the single-image editor
 * result. Both then lead to nextPhotoEditorActivity, after pathFile, pathList, pathFileFrame or
 * mPhotoCategorySelected has been filled. Ad-control JSON fetched by requestControlAds is cached
 * in shared preferences and read again before each step that may show an interstitial, where a
 * drawn number is compared to a per-action percentage. Saved photos are listed on background tasks
 * and sorted newest first, and each task is kept in taskLoaderArrayList so onDestroy can cancel
 * it.
 */
package com.syneno.photocollage.butterfly.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.priladex.Menu;
import com.priladex.OnMenuListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.welvavik.enums.SortTabIcon;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.RequestCode;
import com.syneno.photocollage.butterfly.adapter.MoreAppAdapter;
import com.syneno.photocollage.butterfly.adapter.MyPhotoAdapterForMenu;
import com.syneno.photocollage.butterfly.dialog.DialogConfirmSure;
import com.syneno.photocollage.butterfly.enums.TypePhotoEditor;
import com.syneno.photocollage.butterfly.obj.ListMoreApp;
import com.dorrilia.activity.PickImageExtendsActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.admob.AdsControl;
import lib.admob.MyAdMob;
import lib.managerstorage.ManagerStorage;
import lib.managerstorage.OnGetStringFromUrlListener;
import lib.mylibutils.MyLog;
import lib.mylibutils.OnContinueListener;
import lib.mylibutils.UtilLibKotlin;
import lib.mylibutils.model.PhotoFrames;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

/**
 * Implements OnCustomClickListener only through the empty OnCustomClick at the end; touch handling
 * for the thumbnails uses separate anonymous listeners.
 */
public class MenuActivity extends Menu implements OnCustomClickListener {
    private static final String TAG = "MenuActivity";
    DialogConfirmSure dialogConfirmSure;
    /**
     * Sent to the editor as IS_SORT_TAB. It is set by nextPicImageForPhotoEditor, cleared for
     * collage picks and forced to false for frames, and it must be set before pickImage runs
     * because the editor launch reads the stored value later.
     */
    private boolean mIsSortTab = false;
    /**
     * First tab sent to the editor; it keeps TATTOO until nextPicImageForPhotoEditor overwrites
     * it, and the menu's editor button passes SortTabIcon.NONE.
     */
    private SortTabIcon mTabFirst = SortTabIcon.TATTOO;
    /**
     * Holds the seven bound thumbnail views in display order; index i shows the i-th newest saved
     * photo.
     */
    ArrayList<RoundedImageView> listItemMyPhotoMenu = new ArrayList<>();
    /**
     * Which pick is pending: 0 for a collage list, 1 for a single editor image. It is -1 until the
     * first pickImage call, and onActivityResult ignores a pick result for any other value.
     */
    private int actionPicPhoto = -1;
    /**
     * True for the two seconds after a first back press; a second press inside that window starts
     * the exit.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Cleared once the exit sequence starts, so later back presses return at once and cannot queue
     * a second ad or finish.
     */
    private boolean isClickBack = true;

    @BindView(R.id.loadingTopApps)
    SpinKitView loadingTopApps;

    @BindView(R.id.listMoreAppsRecyclerView)
    RecyclerView listMoreAppsRecyclerView;

    @BindView(R.id.recyclerViewMyPhotoMenu)
    RecyclerView recyclerViewMyPhotoMenu;

    @BindView(R.id.txtLoadingListMyPhoto)
    ImageView txtLoadingListMyPhoto;

    @BindView(R.id.layoutExit)
    FrameLayout layoutExit;

    @BindView(R.id.layoutAds)
    FrameLayout layoutAds;

    @BindView(R.id.layoutLoadingMenu)
    FrameLayout layoutLoadingMenu;

    @BindView(R.id.scroll)
    ScrollView scroll;

    @BindView(R.id.my_photo_1)
    RoundedImageView my_photo_1;

    @BindView(R.id.my_photo_2)
    RoundedImageView my_photo_2;

    @BindView(R.id.my_photo_3)
    RoundedImageView my_photo_3;

    @BindView(R.id.my_photo_4)
    RoundedImageView my_photo_4;

    @BindView(R.id.my_photo_5)
    RoundedImageView my_photo_5;

    @BindView(R.id.my_photo_6)
    RoundedImageView my_photo_6;

    @BindView(R.id.my_photo_7)
    RoundedImageView my_photo_7;

    /**
     * Results read in onActivityResult and consumed by nextPhotoEditorActivity: pathFile for the
     * editor, pathFileFrame and mPhotoCategorySelected for frames.
     */
    private String pathFile, pathFileFrame;
    /**
     * Images picked for a collage; its size becomes the grid style.
     */
    private ArrayList<String> pathList;
    private PhotoFrames mPhotoCategorySelected;
    /**
     * Every background loader started here is added so onDestroy can cancel it; the two loading
     * methods create the list lazily.
     */
    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the views are added to listItemMyPhotoMenu, or the list would hold
        // nulls.
        ButterKnife.bind(this);
        listItemMyPhotoMenu.add(my_photo_1);
        listItemMyPhotoMenu.add(my_photo_2);
        listItemMyPhotoMenu.add(my_photo_3);
        listItemMyPhotoMenu.add(my_photo_4);
        listItemMyPhotoMenu.add(my_photo_5);
        listItemMyPhotoMenu.add(my_photo_6);
        listItemMyPhotoMenu.add(my_photo_7);
        // Creates both working folders, and the file inside each, before any picker or editor runs
        // from this screen.
        createHideFile(AppConst.TEMP_PHOTO, AppConst.HIDE_FOLDER_TEMP_PHOTO);
        createHideFile(AppConst.PATH_FILE_SAVE_SHARE_PHOTO, AppConst.HIDE_FOLDER_SHARE);
        // The file-provider authority is derived from the package name, so it matches whatever
        // package this build has.
        AppConst.CAPTURE_IMAGE_FILE_PROVIDER = getPackageName() + ".fileprovider";
        // The loading cover fades with 3000 as its duration; only after it finishes are
        // permissions requested and the splash interstitial considered.
        UtilLibKotlin.Companion.hideViewWithAnimationAlpha(layoutLoadingMenu, 3000, new OnContinueListener() {
            @Override
            public void onContinueListener() {
                UtilLib.getInstance().requestAllPermission(MenuActivity.this, AppConst.LIST_PERMISSION_REQUEST);
                String jsonAds = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
                // With no cached ad-control data, no splash ad is tried here, unlike the other ad
                // gates in this class, which show the ad when the cache is empty.
                if (jsonAds.isEmpty()) {
                    scroll.scrollTo(0, 0);
                } else {
                    AdsControl adsControl = new Gson().fromJson(jsonAds, AdsControl.class);
                    // Percentage gate: the ad runs only when the drawn number is at most the
                    // cached percentage. A control of 30 shows it for a draw of 17 and skips it
                    // for 64, and a control of 0 skips it for any draw of 1 or more.
                    int percent = UtilLib.getInstance().getRandomIndex(1, 100);
                    int percentControl = adsControl.getPercentInterstitialSplash();
                    MyLog.d("RANDOM_SHOW", "getPercentInterstitialSplash [percent][percentControl] = [" + percent + "][" + percentControl + "]");
                    if (percent <= percentControl) {
                        MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                            @Override
                            public void onContinue() {
                                scroll.scrollTo(0, 0);
                            }
                        });
                    }
                }
                // Runs on every path, so the menu is scrolled to the top even before an ad
                // callback fires.
                scroll.scrollTo(0, 0);
            }
        });
        dialogConfirmSure = new DialogConfirmSure(this);

        // Fetched early so later gates in this session can read the new percentages once the
        // request succeeds; until then they use whatever was cached before.
        requestControlAds();
        final String nameDeveloper = getResources().getString(R.string.name_developer);
        final String iDPageDeveloper = getResources().getString(R.string.id_page_developer);
        final String emailDeveloper = getResources().getString(R.string.email_developer);

        // Assigns the listener field inherited from Menu; each callback maps one menu button to an
        // action.
        onMenuListener = new OnMenuListener() {

            @Override
            public void OnPhotoMenuTopListener() {
                // The store page opens only from the confirm dialog's continue callback.
                dialogConfirmSure.show(new OnContinueListener() {
                    @Override
                    public void onContinueListener() {
                        UtilLib.getInstance().showDetailApp(MenuActivity.this, "com.syneno.photocollage.PhotoCollagePictureCollageFotorCollage");
                    }
                });
            }

            @Override
            public void OnBtnCollageTopListener() {
                nextPicListImageForPhotoCollage();
            }

            @Override
            public void OnBtnFramesListener() {
                Intent intent = new Intent(MenuActivity.this, PhotoFrameActivity.class);
                // The result returns as PHOTO_FRAMES_SCREEN in onActivityResult, which then opens
                // the editor in frame mode.
                startActivityForResult(intent, RequestCode.PHOTO_FRAMES_SCREEN);
            }


            @Override
            public void OnBtnEditorListener() {
                // No sort and NONE as first tab; these values are stored now and sent only once
                // the picked image comes back.
                nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
            }

            @Override
            public void OnBtnAppGameListener() {
                dialogConfirmSure.show(new OnContinueListener() {
                    @Override
                    public void onContinueListener() {
                        UtilLib.getInstance().nextMyListAppOnGooglePlay(MenuActivity.this, nameDeveloper, iDPageDeveloper);
                    }
                });
            }

            @Override
            public void OnBtnMyPhotoListener() {
                // -1 is saved as the clicked position, the same value that the view-all button and
                // the thumbnails use.
                openMyPhoto(-1);
            }

            @Override
            public void OnBtnViewAllListener() {
                openMyPhoto(-1);
            }

            @Override
            public void OnBtnRateListener() {
                dialogConfirmSure.show(new OnContinueListener() {
                    @Override
                    public void onContinueListener() {
                        UtilLib.getInstance().showDetailApp(MenuActivity.this, getPackageName());
                    }
                });
            }

            @Override
            public void OnBtnPrivacyListener() {
                ExtraUtils.openBrowser(MenuActivity.this, "https://privacy.example/first-blog-post/");
            }

            @Override
            public void OnBtnFeedbackListener() {
                ExtraUtils.feedBack(MenuActivity.this, emailDeveloper, getPackageName());
            }
        };
        // Fills the thumbnails now; onResume repeats this, so the first launch starts two
        // background loads.
        loadPhotoForItemMyPhotoMenu();
        int size = listItemMyPhotoMenu.size();
        for (int i = 0; i < size; i++) {
            // Each thumbnail opens the gallery with -1, not with its own index.
            UtilLib.getInstance().setOnCustomTouchViewScale(listItemMyPhotoMenu.get(i), new OnCustomClickListener() {
                @Override
                public void OnCustomClick(View view, MotionEvent event) {
                    openMyPhoto(-1);
                }
            });
        }
        loadMoreApp();
        // Loads a native ad into layoutAds and scrolls back to the top when its callback runs.
        MyAdMob.loadNativeSizeLager(MenuActivity.this, layoutAds, null, R.string.ad_id_native, () -> scroll.scrollTo(0, 0));
    }

    /**
     * Makes the folder, then creates the file at the second path if it does not exist. An
     * IOException is only printed, so callers carry on without the file.
     */
    private void createHideFile(String folder, String fileName) {
        ExtraUtils.createFolder(folder);
        File hideFile = new File(fileName);
        if (!hideFile.exists()) {
            try {
                hideFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void resetIndexStickerPage() {
        // Sets the stored sticker page back to 0; nextPhotoEditorActivity calls this after each
        // editor launch.
        SharePrefUtils.putInt("STICKER_INDEX_PAGE", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPhotoForItemMyPhotoMenu();
    }

    /**
     * Builds one intent whose extras depend on the mode; the fields read here must already have
     * been set by onActivityResult for the same mode.
     */
    public void nextPhotoEditorActivity(TypePhotoEditor typePhotoEditor) {
        Intent intent = new Intent(MenuActivity.this, PhotoEditorActivity.class);
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
            intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", pathFile);
        } else if (typePhotoEditor == TypePhotoEditor.PHOTO_COLLAGE) {
            // The grid style is the number of picked images: picking 4 paths sends 4, image index
            // 0 and the same list.
            intent.putExtra("BUNDLE_KEY_GRID_STYLE", pathList.size());
            intent.putExtra("BUNDLE_KEY_IMAGE_INDEX", 0);
            intent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", pathList);
        } else if (typePhotoEditor == TypePhotoEditor.PHOTO_FRAME) {
            // Frames never use sorted tabs, whatever the last editor pick set.
            mIsSortTab = false;
            intent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFileFrame);
            intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        }

        // These three extras go with every mode, so a collage launch still carries the last
        // mTabFirst.
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", typePhotoEditor);
        intent.putExtra("IS_SORT_TAB", mIsSortTab);
        intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", mTabFirst);
        startActivity(intent);
        resetIndexStickerPage();
    }

    public void nextPicImageForPhotoEditor(boolean isSort, SortTabIcon firstTabName) {
        mTabFirst = firstTabName;
        mIsSortTab = isSort;
        // Action 1 means onActivityResult reads a single path from KEY_PATH_IMAGE_RESULT.
        pickImage(1);
    }

    public void nextPicListImageForPhotoCollage() {
        mIsSortTab = false;
        // Action 0 means onActivityResult reads a list from KEY_DATA_RESULT.
        pickImage(0);
    }

    /**
     * Same ad gate as the result handlers: an empty cache always tries the interstitial, otherwise
     * the NextMyPhoto percentage decides. The gallery then opens in the ad's continue callback or
     * straight away.
     */
    public void openMyPhoto(final int position) {
        String jsonAds = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
        if (jsonAds.isEmpty()) {
            MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                @Override
                public void onContinue() {
                    gotoSavedPhoto(position);
                }
            });
        } else {
            AdsControl adsControl = new Gson().fromJson(jsonAds, AdsControl.class);
            int percent = UtilLib.getInstance().getRandomIndex(1, 100);
            MyLog.d("RANDOM_SHOW", "getPercentInterstitialNextMyPhoto percent = " + percent);
            if (percent <= adsControl.getPercentInterstitialNextMyPhoto()) {
                MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                    @Override
                    public void onContinue() {
                        gotoSavedPhoto(position);
                    }
                });
            } else {
                gotoSavedPhoto(position);
            }
        }
    }

    private void gotoSavedPhoto(int position) {
        MyLog.d(TAG, "gotoSavedPhoto position = " + position);
        // The position is handed over through shared preferences under
        // POSITION_ITEM_MY_PHOTO_CLICK_MENU, not through the intent.
        SharePrefUtils.putInt("POSITION_ITEM_MY_PHOTO_CLICK_MENU", position);
        Intent intent = new Intent(MenuActivity.this, PhotoGalleryActivity.class);
        startActivity(intent);
    }

    private void pickImage(int requestAction) {
        // Stored in a field because onActivityResult gets the same PICK_IMAGE request code for
        // both kinds of pick.
        actionPicPhoto = requestAction;
        Intent i = new Intent(this, PickImageExtendsActivity.class);
        // The limits come from AppConst, and the action is passed on with the same 0 or 1 value.
        i.putExtra("KEY_LIMIT_MAX_IMAGE", AppConst.MAX_SIZE_SELECT_PHOTO);
        i.putExtra("KEY_LIMIT_MIN_IMAGE", AppConst.MIN_SIZE_SELECT_PHOTO);
        i.putExtra("KEY_ACTION", actionPicPhoto);
        startActivityForResult(i, RequestCode.PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the stored pick fields keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.PICK_IMAGE) {
                if (actionPicPhoto == 0) {
                    // Collage result: a null or empty list stops here, with no ad and no editor
                    // launch.
                    pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                    L.d(TAG, "LIST IMG: " + (pathList != null ? pathList.toString() : "ARR NULL"));
                    if (pathList != null && !pathList.isEmpty()) {
                        String jsonAds = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
                        if (jsonAds.isEmpty()) {
                            MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                                @Override
                                public void onContinue() {
                                    nextPhotoEditorActivity(TypePhotoEditor.PHOTO_COLLAGE);
                                }
                            });
                        } else {
                            // The gate draws one number and compares it with
                            // getPercentInterstitialNextCollage; the editor opens either from the
                            // ad's continue callback or at once.
                            AdsControl adsControl = new Gson().fromJson(jsonAds, AdsControl.class);
                            int percent = UtilLib.getInstance().getRandomIndex(1, 100);
                            MyLog.d("RANDOM_SHOW", "getPercentInterstitialNextCollage percent = " + percent);
                            if (percent <= adsControl.getPercentInterstitialNextCollage()) {
                                MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                                    @Override
                                    public void onContinue() {
                                        nextPhotoEditorActivity(TypePhotoEditor.PHOTO_COLLAGE);
                                    }
                                });
                            } else {
                                nextPhotoEditorActivity(TypePhotoEditor.PHOTO_COLLAGE);
                            }
                        }
                    }
                } else if (actionPicPhoto == 1) {
                    // Editor result: one path is read, and the same gate runs with the NextEditor
                    // percentage.
                    pathFile = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                    String jsonAds = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
                    if (jsonAds.isEmpty()) {
                        MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                            @Override
                            public void onContinue() {
                                nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR);
                            }
                        });
                    } else {
                        AdsControl adsControl = new Gson().fromJson(jsonAds, AdsControl.class);
                        int percent = UtilLib.getInstance().getRandomIndex(1, 100);
                        MyLog.d("RANDOM_SHOW", "getPercentInterstitialNextEditor percent = " + percent);
                        if (percent <= adsControl.getPercentInterstitialNextEditor()) {
                            MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                                @Override
                                public void onContinue() {
                                    nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR);
                                }
                            });
                        } else {
                            nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR);
                        }
                    }
                }
            } else if (requestCode == RequestCode.PHOTO_FRAMES_SCREEN) {
                // The frame result carries the frame path and the selected PhotoFrames object,
                // both stored before the gate so nextPhotoEditorActivity can read them.
                pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
                mPhotoCategorySelected = (PhotoFrames) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

                String jsonAds = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
                if (jsonAds.isEmpty()) {
                    MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                        @Override
                        public void onContinue() {
                            nextPhotoEditorActivity(TypePhotoEditor.PHOTO_FRAME);
                        }
                    });
                } else {
                    AdsControl adsControl = new Gson().fromJson(jsonAds, AdsControl.class);
                    int percent = UtilLib.getInstance().getRandomIndex(1, 100);
                    MyLog.d("RANDOM_SHOW", "getPercentInterstitialNextFrame percent = " + percent);
                    if (percent <= adsControl.getPercentInterstitialNextFrame()) {
                        MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                            @Override
                            public void onContinue() {
                                nextPhotoEditorActivity(TypePhotoEditor.PHOTO_FRAME);
                            }
                        });
                    } else {
                        nextPhotoEditorActivity(TypePhotoEditor.PHOTO_FRAME);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The exit runs only on a second press inside the window, while the exit layout is still
        // hidden and no exit has begun.
        if (doubleBackToExitPressedOnce && layoutExit.getVisibility() == View.GONE && isClickBack) {
            // Set first so that any press during the ad or the two-second delay hits the early
            // return below.
            isClickBack = false;
            String jsonAds = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
            if (jsonAds.isEmpty()) {
                MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                    @Override
                    public void onContinue() {
                        // The exit layout is shown, then the activity finishes after a 2000 ms
                        // delay.
                        layoutExit.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(() -> {
                            finish();
                        }, 2000);
                    }
                });
            } else {
                // Uses getPercentInterstitialFinishMenu; a draw above it skips the ad but keeps
                // the same show-then-finish sequence.
                AdsControl adsControl = new Gson().fromJson(jsonAds, AdsControl.class);
                int percent = UtilLib.getInstance().getRandomIndex(1, 100);
                int percentControl = adsControl.getPercentInterstitialFinishMenu();
                MyLog.d("RANDOM_SHOW", "getPercentInterstitialFinishMenu [percent][percentControl] = [" + percent + "][" + percentControl + "]");
                if (percent <= percentControl) {
                    MyAdMob.showInterstitial(new lib.admob.OnContinueListener() {
                        @Override
                        public void onContinue() {
                            layoutExit.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(() -> {
                                finish();
                            }, 2000);
                        }
                    });
                } else {
                    layoutExit.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> {
                        finish();
                    }, 2000);
                }
            }
            return;
        }

        // Once the exit has started, presses do nothing, not even re-arming the toast.
        if (!isClickBack) {
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(MenuActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Clears the flag after 2000 ms, so a second press at 1.5 s exits, while one at 2.5 s only
        // shows the toast again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }


    public void loadMyPhoto() {
        // Row height is a fraction of the screen width: a width of 1080 pixels gives 1080 / 3.5 =
        // 308.57, cast down to 308.
        final int heightItem = (int) (ExtraUtils.getDisplayInfo().widthPixels / 3.5f);
        if (taskLoaderArrayList == null) taskLoaderArrayList = new ArrayList<>();
        recyclerViewMyPhotoMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewMyPhotoMenu.getLayoutParams().height = heightItem;
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isContinue) {
                // Runs off the UI thread; the view updates are posted back with runOnUiThread
                // because views may only change on the main thread.
                final File[] files = getListImageFromSDCard();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With files present, the placeholder hides and the adapter gets the
                        // newest-first list. With none, or a missing folder, the placeholder shows
                        // and the adapter is empty.
                        if (files != null && files.length > 0) {
                            txtLoadingListMyPhoto.setVisibility(View.GONE);
                            recyclerViewMyPhotoMenu.setVisibility(View.VISIBLE);
                            ArrayList<File> listTemp = new ArrayList<>(Arrays.asList(files));
                            MyPhotoAdapterForMenu myPhotoAdapter = new MyPhotoAdapterForMenu(MenuActivity.this, listTemp, heightItem);
                            recyclerViewMyPhotoMenu.setAdapter(myPhotoAdapter);
                            L.d(TAG, "showListPhoto: DONE " + listTemp.size());
                        } else {
                            txtLoadingListMyPhoto.setVisibility(View.VISIBLE);
                            MyPhotoAdapterForMenu myPhotoAdapter = new MyPhotoAdapterForMenu(MenuActivity.this, new ArrayList<File>(), heightItem);
                            recyclerViewMyPhotoMenu.setAdapter(myPhotoAdapter);
                        }
                    }
                });
            }

            @Override
            public void onCompleted() {

            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                // Registered so onDestroy can cancel it.
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }

    /**
     * Same background listing as loadMyPhoto, but it fills the seven fixed thumbnails instead of a
     * list. It does nothing when no file is found, which leaves earlier images in place.
     */
    public void loadPhotoForItemMyPhotoMenu() {
        if (taskLoaderArrayList == null) taskLoaderArrayList = new ArrayList<>();
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isContinue) {
                final File[] files = getListImageFromSDCard();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (files != null && files.length > 0) {
                            ArrayList<File> listTemp = new ArrayList<>(Arrays.asList(files));
                            fillItemMyPhoto(listTemp);
                            L.d(TAG, "showListPhoto: DONE " + listTemp.size());
                        }
                    }
                });
            }

            @Override
            public void onCompleted() {

            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }

    private void fillItemMyPhoto(ArrayList<File> listTemp) {
        // Pairs views and files up to the shorter count. With 3 files, views 0 to 2 get images and
        // views 3 to 6 keep what they had; with 10 files, only the 7 newest are shown.
        if (listItemMyPhotoMenu != null && listItemMyPhotoMenu.size() != 0) {
            int size = listTemp.size();
            for (int i = 0; i < listItemMyPhotoMenu.size(); i++) {
                if (i >= size) {
                    break;
                }
                File item = listTemp.get(i);
                // Loaded by path as a bitmap with a fade-in, and the background is then made
                // transparent behind the image.
                Glide.with(MenuActivity.this).asBitmap().load(item.getAbsolutePath()).transition(GenericTransitionOptions.with(R.anim.anim_fade_in)).into(listItemMyPhotoMenu.get(i));
                listItemMyPhotoMenu.get(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private File[] getListImageFromSDCard() {
        // Returns null when the save folder is missing or when listing fails; otherwise it returns
        // the matching files newest first.
        File file = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        if (file.exists()) {
            FilenameFilter filenameFilter = new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    for (String ext : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        // The suffix match is case sensitive, so a name ending in an upper-case
                        // extension passes only if AppConst lists that exact form.
                        if (filename.endsWith(ext)) {
                            return true;
                        }
                    }
                    return false;
                }
            };
            File[] list = file.listFiles(filenameFilter);
            if (list != null) {
                // listFiles has no set order, so the files are put oldest first by date.
                Arrays.sort(list, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
                List<File> fileList = Arrays.asList(list);
                // Arrays.asList is backed by the array, so reversing the list reverses the array
                // itself in place: newest first.
                Collections.reverse(fileList);
            }
            // The sorted array itself is returned; the list view was only used to reverse it.
            return list;
        }
        return null;
    }

    private void loadMoreApp() {
        // Item width comes from the screen width: 1080 / 3.7 = 291.89, cast to 291.
        int width = (int) (SCREEN.width / 3.7f);
        listMoreAppsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        String stringJsonPrev = SharePrefUtils.getString("DATA_MORE_APP", "");
        // With a cache, the cached list is shown at once and a refresh may be requested. A refresh
        // only updates the cache, so new data appears on a later load.
        if (!stringJsonPrev.isEmpty()) {
            fillDataMoreApp(width);
            MyLog.d(TAG, "loadMoreApp from cache");
            requestUpdateListMoreApp();
        } else {
            // With no cache, the list appears only after the network call succeeds; on failure the
            // spinner stays, since only fillDataMoreApp hides it.
            requestListMoreApp(width);
        }
    }

    private void requestListMoreApp(int width) {
        MyLog.d(TAG, "call requestListMoreApp");
        ManagerStorage.getStringFromUrl(this, AppConst.API_MORE_APP, new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String response) {
                SharePrefUtils.putString("DATA_MORE_APP", response);
                MyLog.d(TAG, "requestListMoreApp save data loadMoreApp");
                fillDataMoreApp(width);
            }

            @Override
            public void OnFailListener() {

            }
        });
    }

    private void requestUpdateListMoreApp() {
        // The cached list is refreshed only once every few calls
        int count = SharePrefUtils.getInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", 0);
        MyLog.d(TAG, "call requestUpdateListMoreApp countRequestUpdate = " + count);
        // Counts 0 to 4 are bumped and skipped, so five calls pass before the sixth fetches. The
        // count goes back to 0 only on success, so after a failure every call fetches until one
        // succeeds.
        if (count < 5) {
            SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", count + 1);
            return;
        }

        ManagerStorage.getStringFromUrl(this, AppConst.API_MORE_APP, new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String response) {
                // Only the cache changes; the adapter on screen is not rebuilt.
                SharePrefUtils.putString("DATA_MORE_APP", response);
                SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", 0);
                MyLog.d(TAG, "requestUpdateListMoreApp save data loadMoreApp");
            }

            @Override
            public void OnFailListener() {

            }
        });
    }

    private void fillDataMoreApp(int width) {
        // The spinner hides even when the cache is empty and no adapter is set.
        loadingTopApps.setVisibility(View.GONE);
        String jsonString = SharePrefUtils.getString("DATA_MORE_APP", "");
        if (!jsonString.isEmpty()) {
            // Parses the cached JSON into ListMoreApp and hands its app list, the width and an
            // empty string to the adapter.
            ListMoreApp listMoreApp = new Gson().fromJson(jsonString, ListMoreApp.class);
            MoreAppAdapter moreAppAdapter = new MoreAppAdapter(this, listMoreApp.getList_app(), width, "");
            listMoreAppsRecyclerView.setAdapter(moreAppAdapter);
        }
    }

    private void requestControlAds() {
        ManagerStorage.getStringFromUrl(this, AppConst.API_CONTROL_ADS, new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String response) {
                // An empty response is not stored, so an earlier ad-control cache stays in use;
                // most ad gates here show the ad whenever that cache is empty.
                if (!response.isEmpty()) {
                    SharePrefUtils.putString(MyAdMob.getKEY_DATA_CONTROL_ADS(), response);
                }
                MyLog.d(TAG, "requestControlAds API_CONTROL_ADS = " + response);
            }

            @Override
            public void OnFailListener() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every background loader registered.
        if (taskLoaderArrayList != null) {
            for (AsyncTaskLoader taskLoader : taskLoaderArrayList) {
                if (taskLoader != null) {
                    taskLoader.cancel(true);
                }
            }
            taskLoaderArrayList.clear();
        }
    }

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @Nullable PersistableBundle outPersistentState) {
    }
}
