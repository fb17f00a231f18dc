/*
 * Hosts three editing modes in one screen, chosen by the BUNDLE_KEY_TYPE_PHOTO_EDITOR extra: a
 * single photo, a collage of picked photos, or a photo inside a downloaded frame. onCreate reads
 * the mode and runs the matching init method in a background task; when that finishes it builds
 * the tool panels in initViews and then runs the optional ILoadingComplete hook. The panels call
 * back through the listener methods implemented here. Editor mode changes currentPhotoBitmap and
 * the file at pathFileEditor directly, while collage and frame modes hand the work to
 * ManagerCollage. Crop, effect, blur, sticker and picker screens are started for a result and
 * handled in onActivityResult; background tasks are kept in taskLoaderArrayList so onDestroy can
 * cancel them.
 */
package com.syneno.photocollage.butterfly.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.enums.TYPE_PHOTO_EDITOR;
import com.collage.enums.TYPE_ROTATE;
import com.collage.enums.TYPE_ZOOM;
import com.renrenix.FilterEffectsActivity;
import com.google.gson.Gson;
import com.welvavik.StickerActivityWelvaVik;
import com.welvavik.enums.SortTabIcon;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.AppUtils;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.RequestCode;
import com.syneno.photocollage.butterfly.components.BorderLayout;
import com.syneno.photocollage.butterfly.components.FakeImageSimpleImageLoadingListener;
import com.syneno.photocollage.butterfly.components.ListBackground;
import com.syneno.photocollage.butterfly.components.ListFilter;
import com.syneno.photocollage.butterfly.components.ListFrame;
import com.syneno.photocollage.butterfly.components.ListLayout;
import com.syneno.photocollage.butterfly.components.MyImageLoader;
import com.syneno.photocollage.butterfly.components.ToolsBottom;
import com.syneno.photocollage.butterfly.components.ToolsMasterBottom;
import com.syneno.photocollage.butterfly.components.ToolsSticker;
import com.syneno.photocollage.butterfly.components.ToolsTop;
import com.syneno.photocollage.butterfly.components.blur.BlurBitmap;
import com.syneno.photocollage.butterfly.custom.FrameView;
import com.syneno.photocollage.butterfly.custom.TutPinchZoomOverlay;
import com.syneno.photocollage.butterfly.dialog.CommonDialog;
import com.syneno.photocollage.butterfly.dialog.DialogConfirm;
import com.syneno.photocollage.butterfly.dialog.DialogInputText;
import com.syneno.photocollage.butterfly.enums.BitmapTransform;
import com.syneno.photocollage.butterfly.enums.Download;
import com.syneno.photocollage.butterfly.enums.SaveFirst;
import com.syneno.photocollage.butterfly.enums.TypePhotoEditor;
import com.syneno.photocollage.butterfly.enums.TypeTool;
import com.syneno.photocollage.butterfly.interfaces.IBitmap;
import com.syneno.photocollage.butterfly.interfaces.OnBorder;
import com.syneno.photocollage.butterfly.interfaces.OnLayoutTools;
import com.syneno.photocollage.butterfly.interfaces.OnListFilter;
import com.syneno.photocollage.butterfly.interfaces.OnListFrame;
import com.syneno.photocollage.butterfly.interfaces.OnListLayout;
import com.syneno.photocollage.butterfly.interfaces.OnLoadImageFromURL;
import com.syneno.photocollage.butterfly.interfaces.OnToolsMasterBottom;
import com.syneno.photocollage.butterfly.interfaces.OnToolsSticker;
import com.syneno.photocollage.butterfly.interfaces.OnToolsTop;
import com.dorrilia.activity.PickImageExtendsActivity;
import com.xiaopo.flying.photo.OnZoomLayoutListener;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.Type;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.admob.AdsControl;
import lib.admob.MyAdMob;
import lib.admob.OnContinueListener;
import lib.mylibutils.MyLog;
import lib.mylibutils.model.Define;
import lib.mylibutils.model.PhotoFrames;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Implements the callback interfaces of the tool panels and of ManagerCollage; the overridden
 * On... methods further down are those callbacks, so each tool's action ends up in one of them.
 */
public class PhotoEditorActivity extends BaseActivity implements OnToolsMasterBottom, OnLayoutTools,
    OnToolsSticker, OnToolsTop, OnListFilter, OnListLayout, OnBorder, ListenerManagerCollageForActivity,
    OnListFrame {
  private static final String TAG = "PhotoEditorActivity";
  /**
   * One-shot hook called from onCreate's completion step, after initViews has built the panels and
   * before the loading dialog is hidden.
   */
  interface ILoading {
    void OnLoadingClose();
  }

  /**
   * Stays null unless initPhotoCollage assigns it, so the completion step skips it in editor and
   * frame modes.
   */
  private ILoading ILoadingComplete;
  @BindView(R.id.text_title_main_editor)
  TextView text_title_main_editor;
  @BindView(R.id.root_layout_sticker_view)
  RelativeLayout layoutRootSticker;
  @BindView(R.id.root_collage)
  FrameLayout rootCollage;
  @BindView(R.id.sticker_view)
  StickerView stickerView;
  @BindView(R.id.photo_filter_overlay)
  ScaleImageView photoFilter;
  @BindView(R.id.photo_main)
  ScaleImageView photoMain;
  @BindView(R.id.photo_zoom_tutorial)
  TutPinchZoomOverlay photoTutZoom;
  @BindView(R.id.text_title_sticker_tools_sticker)
  TextView text_title_sticker_tools_sticker;
  @BindView(R.id.seekBarAlphaStickerView)
  SeekBar seekBarAlphaForStickerView;
  @BindView(R.id.layout_zoom_photo)
  ZoomLayout layoutZoom;
  @BindView(R.id.layoutAds)
  LinearLayout layoutAds;
  @BindView(R.id.mainView)
  FrameLayout mainView;

  private ListLayout listLayout;
  private ListBackground listBackground;
  private BorderLayout borderLayout;
  private ListFilter listFilter;
  private ToolsTop toolsTop;
  private ToolsSticker toolsSticker;
  private ToolsMasterBottom toolsMasterBottom;
  private ToolsBottom toolsBottom;
  private DialogInputText dialogInputText;
  private Sticker currentSticker;
  /**
   * Both fields stay -1 until a mode init runs: editor mode sets 1 container at index 0, collage
   * mode reads them from the bundle, and frame mode copies them from the Define that matches the
   * frame position.
   */
  private int indexDefineCollage = -1;
  private int totalCollageItemContainer = -1;
  /**
   * Default tab; onCreate's background step overwrites it with the BUNDLE_KEY_FIRST_TAB_NAME
   * extra, which is then passed to the sticker screen and to the master bottom tools when
   * isSortTab is set.
   */
  private SortTabIcon firstTabIcon = SortTabIcon.TATTOO;
  private boolean isSortTab;
  @BindView(R.id.viewBackgroundCollage)
  RelativeLayout viewBackgroundCollage;
  @BindView(R.id.frameView)
  FrameView frameView;
  /**
   * Path of the file that currently backs the editor photo. loadPhotoFromFile, saveStickerToPhoto
   * and the crop, effect and blur result handlers reassign it, and the crop and effect screens are
   * opened on it.
   */
  private String pathFileEditor;
  private String pathFileFrame;
  /**
   * Bitmap shown in photoMain in editor mode; it is set only through loadPhotoBitmap, and the
   * flip, rotate and save paths read it.
   */
  private Bitmap currentPhotoBitmap;
  /**
   * Set to true by flip and rotate, which change currentPhotoBitmap without writing a file; the
   * effect path then writes the bitmap out first instead of reusing pathFileEditor. Each handler
   * that reloads from a file resets it.
   */
  private boolean isBitmapPhotoMainChanged = false;
  /**
   * Option of the picker request now in progress, stored by pickPhotoMain and passed back to
   * handlerPickPhotos, which acts only on 1.
   */
  private int ACTION_PICK_PHOTO = 0;
  private ListFrame listFrame;
  private PhotoFrames mPhotoCategorySelected;
  /**
   * Last frame and background URLs requested, so that clicking the same item again does not start
   * a second download.
   */
  private String urlItemFrameClick = "";
  private String urlItemBackgroundClick = "";
  /**
   * False while a download is running; the filter, frame and background click handlers return
   * early until the download completes or fails, so only one download runs at a time.
   */
  private boolean isDownloadResourceDone = true;
  /**
   * Frame size worked out by changePhotoFrame; resizeFilter uses it in place of the screen size in
   * frame mode, and while it is still 0 resizeFilter returns without drawing.
   */
  private int withFilterTarget = 0;
  private int heightFilterTarget = 0;
  private FontsReload broadcast;
  /**
   * True means there is nothing unsaved: onBackPressed then goes straight to the menu, otherwise
   * it shows a confirm dialog. Editor init and goSaveScreen set it; every edit clears it.
   */
  private boolean isSave = true;
  /**
   * Picked image paths, set only by initPhotoCollage; the frame init passes the field to
   * managerCollage.init as it stands.
   */
  private ArrayList<String> pathList;

  /**
   * Scale of the collage border view, read on the UI thread before its snapshot is taken and
   * reused in the background step to scale the border bitmap.
   */
  private float saveScaleX, saveScaleY;

  @BindView(R.id.managerCollage) ManagerCollage managerCollage;
  private TypePhotoEditor typePhotoNeedEdit;
  /**
   * Snapshots taken on the UI thread by saveForPhotoCollageAndPhotoFrames and put together in its
   * background step.
   */
  private Bitmap bitmapRootCollage;
  private Bitmap bitmapViewBorder;

  /**
   * Blurred half-screen-width copy of a photo, built in a background step and handed to
   * setCollageBackgroundPhoto when that step completes.
   */
  private Bitmap bitmapBlurForBackground = null;
  /**
   * Each background task registers itself here through the IGetAsyncTaskLoader callback, and
   * onDestroy cancels every task in the list.
   */
  private ArrayList<AsyncTaskLoader> taskLoaderArrayList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    setContentView(R.layout.activity_photo_editor);
    ButterKnife.bind(this);
    registerReloadEvents();
    // A non-zero adaptive banner height is written to the ad container before the banner loads; on
    // zero the layout keeps its own height.
    int heightAdaptiveBanner = MyAdMob.getHeightAdaptiveBanner(this, layoutAds);
    if (heightAdaptiveBanner != 0) {
      layoutAds.getLayoutParams().height = heightAdaptiveBanner;
    }
    MyAdMob.loadBannerAdaptive(this, layoutAds, R.string.ad_id_banner, R.string.ad_id_banner, null);
    MyAdMob.reloadInterstitial(this, R.string.ad_id_interstitial);
    taskLoaderArrayList = new ArrayList<>();
    SharePrefUtils.putBoolean("isShowFullWhenActivityResult", true);
    typePhotoNeedEdit = TypePhotoEditor.PHOTO_EDITOR;
    // All mode setup depends on the extras; without them the activity finishes at once.
    final Bundle bundle = getIntent().getExtras();
    if (bundle != null) {

      // The mode from the extras replaces the default. If the extra is missing the value is null,
      // no title is set and none of the three init branches below runs.
      typePhotoNeedEdit =
          (TypePhotoEditor) bundle.getSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR");

      if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
        text_title_main_editor.setText(getString(R.string.photo_editor));
      } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
        text_title_main_editor.setText(getString(R.string.photo_collage));
      } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
        text_title_main_editor.setText(getString(R.string.photo_frame));
      }
      // The loading dialog covers the whole background init and is hidden only in onCompleted,
      // after the views exist.
      UtilLib.getInstance().showLoading(this);
      UtilLib.getInstance().doBackGround(new IDoBackGround() {

        @Override
        public void onDoBackGround(boolean isCancelled) {
          // Runs off the UI thread, so the init methods it calls post their view work through
          // runOnUiThread or handlerDoWork, as showTutorial does.
          firstTabIcon = (SortTabIcon) bundle.getSerializable(
              "BUNDLE_KEY_FIRST_TAB_NAME");
          isSortTab = bundle.getBoolean("IS_SORT_TAB", false);

          if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
            initPhotoEditor(bundle);
            showTutorial(true);
          } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
            initPhotoCollage(bundle);
            showTutorial(false);
          } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
            initPhotoFrames(bundle);
            showTutorial(false);
          }

          L.e(TAG, "typePhotoEditor = " + typePhotoNeedEdit);
          L.e(TAG, "totalCollageItemContainer = " + totalCollageItemContainer);
          L.e(TAG, "indexDefineCollage = " + indexDefineCollage);
        }

        @Override
        public void onCompleted() {
          // The tool panels are created only here, after the background init. Callbacks that
          // arrive earlier find toolsSticker, toolsTop and listFilter still null, which is why
          // most helpers check them for null.
          initViews();
          if (ILoadingComplete != null) {
            ILoadingComplete.OnLoadingClose();
          }
          UtilLib.getInstance().hideLoading();
        }
      }, new IGetAsyncTaskLoader() {
        @Override
        public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
          taskLoaderArrayList.add(asyncTaskLoader);
        }
      });

    } else {
      finish();
    }
  }

  /**
   * Posts to the UI thread because it is called from onCreate's background step; the pinch-zoom
   * tutorial is shown only in editor mode.
   */
  private void showTutorial(final boolean isShow) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isShow) {
          photoTutZoom.show();
        } else {
          photoTutZoom.hide();
        }
      }
    });
  }

  /**
   * Reads the frame file path and the selected PhotoFrames category, finishing the activity if the
   * category is missing or has no Define entries. The frame bitmap is decoded in this background
   * step, and the ListFrame panel and the frame image are applied later through handlerDoWork.
   */
  private void initPhotoFrames(Bundle bundle) {
    isSave = false;
    setOnZoomEnable(false);
    pathFileFrame = bundle.getString("BUNDLE_KEY_PATH_FILE_FRAME", "");
    mPhotoCategorySelected =
        (PhotoFrames) getIntent().getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

    if (mPhotoCategorySelected == null) {
      finish();
      return;
    }

    if (mPhotoCategorySelected.getDefines() == null
        || mPhotoCategorySelected.getDefines().size() == 0) {
      finish();
      return;
    }

    // Must run before managerCollage.init, which takes the container count and define index this
    // call sets.
    getTotalCollageItemContainerAndIndexDefineCollage();

    final Bitmap bitmap = BitmapFactory.decodeFile(pathFileFrame);
    managerCollage.init(this, SCREEN.width, pathList, totalCollageItemContainer,
        indexDefineCollage, TYPE_PHOTO_EDITOR.PHOTO_FRAME, this);
    UtilLib.getInstance().handlerDoWork(new IHandler() {
      @Override
      public void doWork() {
        listFrame =
            new ListFrame(PhotoEditorActivity.this, mainView, mPhotoCategorySelected);
        changePhotoFrame(bitmap);
      }
    });
  }

  /**
   * Picks the first Define whose inclusive range [start, end] contains the category's frame
   * position. With defines 0..9 and 10..19, position 12 selects the second, and its container
   * count and define index are copied into the fields. If no range matches, the activity finishes
   * and both fields keep their old values.
   */
  private void getTotalCollageItemContainerAndIndexDefineCollage() {
    int framePosition = mPhotoCategorySelected.getPhotoFramePosition();
    Define defineSelected = null;
    for (Define define : mPhotoCategorySelected.getDefines()) {
      if (define.getStart() <= framePosition && framePosition <= define.getEnd()) {
        defineSelected = define;
        break;
      }
    }
    if (defineSelected == null) {
      finish();
      return;
    }
    totalCollageItemContainer = defineSelected.getTotalCollageItemContainer();
    indexDefineCollage = defineSelected.getIndexDefineCollage();
  }

  /**
   * Reads the grid style, image index and picked paths from the bundle. The grid style goes to
   * ListLayout and the fields, while managerCollage.init receives the fixed values 0 and 1.
   */
  private void initPhotoCollage(Bundle bundle) {
    isSave = false;
    setOnZoomEnable(false);
    totalCollageItemContainer = bundle.getInt("BUNDLE_KEY_GRID_STYLE");
    indexDefineCollage = bundle.getInt("BUNDLE_KEY_IMAGE_INDEX");
    pathList = bundle.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");
    listLayout = new ListLayout(this, mainView, totalCollageItemContainer);
    managerCollage.init(this, SCREEN.width, pathList, 0, 1, TYPE_PHOTO_EDITOR.PHOTO_COLLAGE,
        this);
    borderLayout = new BorderLayout(this, mainView);
    // The third slider's maximum is 100 by default and 200 when a single photo is picked. In that
    // case the photo is decoded, resized to half the screen width, blurred to serve as the
    // background, and the border-corner control is hidden.
    int maxRadius = 100;
    if (pathList.size() == 1) {
      maxRadius = 200;
      bitmapBlurForBackground = BitmapFactory.decodeFile(pathList.get(0));
      bitmapBlurForBackground =
          UtilLib.getInstance().getResizedBitmap(bitmapBlurForBackground,
              SCREEN.width / 2, SCREEN.width / 2);
      bitmapBlurForBackground =
          BlurBitmap.blurBitmap(bitmapBlurForBackground, 1, 50);
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          borderLayout.goneLayoutBorderCorner();
        }
      });
    }
    // The corner and space sliders start from ManagerCollage's values and the third slider starts
    // at 100; the maxima come from ManagerCollage plus maxRadius.
    borderLayout.setProgress(managerCollage.getCorner(), managerCollage.getSpace(), 100);
    borderLayout.setMaxProgress(managerCollage.getMaxProgressCorner(),
        managerCollage.getMaxProgressSpace(), maxRadius);

    L.e(TAG, "managerCollage.getCorner() = " + managerCollage.getCorner());
    L.e(TAG, "managerCollage.getSpace() = " + managerCollage.getSpace());
    L.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>");
    // Runs after initViews. The frame overlay is removed and the field is nulled, which is why
    // OnChangeAlphaLayoutFrame checks it for null. The zoom, background and sticker containers
    // become SCREEN.width squares, and the background is the blurred photo for one image or the
    // default colour otherwise; the blur reference is then dropped.
    ILoadingComplete = new ILoading() {
      @Override
      public void OnLoadingClose() {
        mainView.removeView(frameView);
        frameView = null;
        listBackground = new ListBackground(PhotoEditorActivity.this);
        L.e(TAG, "pathList = " + pathList.toString());
        resizeLayoutZoom(SCREEN.width, SCREEN.width);
        resizeBackgroundCollage(SCREEN.width, SCREEN.width);
        resizeStickerContainer(SCREEN.width, SCREEN.width);
        if (pathList.size() == 1) {
          setCollageBackgroundPhoto(bitmapBlurForBackground, true);
          bitmapBlurForBackground = null;
        } else {
          setCollageBackgroundColor(AppConst.BACKGROUND_COLOR_DEFAULT_OF_COLLAGE);
        }
      }
    };
  }

  /**
   * An unedited photo counts as saved, and pinch zoom is enabled only in this mode. The photo is
   * loaded through the compressed path.
   */
  private void initPhotoEditor(Bundle bundle) {
    isSave = true;
    setOnZoomEnable(true);
    totalCollageItemContainer = 1;
    indexDefineCollage = 0;
    pathFileEditor = bundle.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");
    L.e(TAG, "pathFileEditor = " + pathFileEditor);
    loadMainPhoto();
  }

  /**
   * Unlike resizeStickerContainer and resizeBackgroundCollage, this one requests a layout pass
   * itself.
   */
  private void resizeLayoutZoom(int width, int height) {
    layoutZoom.getLayoutParams().width = width;
    layoutZoom.getLayoutParams().height = height;
    layoutZoom.requestLayout();
  }

  /**
   * A null bitmap, for example from a failed decode, is ignored. The frame is fitted to the screen
   * width keeping its ratio; if that is taller than the frame view, whose height reads 0 before
   * layout and is then ignored, it is fitted to that height instead. With a screen 1080 wide, a
   * 1000x1500 frame and a 1400-high view: 1080x1620, which is too tall, so 933x1400.
   */
  private void changePhotoFrame(final Bitmap bitmap) {
    if (bitmap == null) return;
    L.e(TAG, "SET FRAME");

    frameView.post(new Runnable() {
      @Override
      public void run() {
        frameView.setImageBitmap(bitmap);
      }
    });

    int targetWidth = SCREEN.width;
    int targetHeight = targetWidth * bitmap.getHeight() / bitmap.getWidth();

    if (targetHeight > frameView.getHeightFrameView() && frameView.getHeightFrameView() != 0) {
      targetHeight = frameView.getHeightFrameView();
      targetWidth = targetHeight * bitmap.getWidth() / bitmap.getHeight();
    }

    resizeLayoutZoom(targetWidth, targetHeight);
    resizeStickerContainer(targetWidth, targetHeight);
    resizeBackgroundCollage(targetWidth, targetHeight);
    // Stored so that resizeFilter can size the overlay to the frame in frame mode.
    withFilterTarget = targetWidth;
    heightFilterTarget = targetHeight;
    resizeFilter();
    managerCollage.onLayoutChange(targetWidth, targetHeight);
  }

  /**
   * initStickerView runs first because it creates toolsSticker, which the zoom touch handler
   * checks before it touches toolsBottom.
   */
  private void initViews() {
    initStickerView();
    toolsMasterBottom = new ToolsMasterBottom(this);
    toolsTop = new ToolsTop(PhotoEditorActivity.this);
    toolsBottom = new ToolsBottom(this);
    listFilter = new ListFilter(this, photoFilter);
    if (isSortTab) {
      toolsMasterBottom.changeIconAndTextStickerToTattoo(firstTabIcon);
    }
  }

  /**
   * Wires the zoom layout before the photo loads. A touch-down hides the sticker selection if the
   * sticker tools are open, otherwise it shows the bottom photo tools. Zoom changes are passed to
   * stickerView so stickers follow the photo, and the final scale is kept for setBitmapTransform.
   */
  private void loadMainPhoto() {
    layoutZoom.setListener(new OnZoomLayoutListener() {
      @Override
      public void onTouchDown() {
        L.d(TAG, "onTouchDown");
        if (toolsSticker != null) {
          if (toolsSticker.isShow()) {
            showAlphaForSticker(false);
          } else {
            showMainPhotoTools(true);
          }
        }
      }

      @Override
      public void onTouchUp() {

      }

      @Override
      public void onScale(float scale) {
        L.d(TAG, "SCALE FACTOR X: " + scale);
      }

      @Override
      public void onZoomLayoutScale(float zoomLayoutScale) {
        stickerView.setZoomLayoutScale(zoomLayoutScale);
      }

      @Override
      public void onScaleFinished(float scaleValue) {
        L.d(TAG, "onScaleFinished: " + scaleValue);
        dx = layoutZoom.getPrevDx();
        dy = layoutZoom.getPrevDy();
        scale = scaleValue;
      }
    });
    loadPhotoFromFile(pathFileEditor, true);
  }

  private void setOnZoomEnable(boolean enabled) {
    layoutZoom.setEnableTouch(enabled);
  }

  /**
   * Resets the zoom layout and the sticker scale together so they stay in step; every path that
   * replaces or flattens the photo calls this.
   */
  private void unScalePhotoMain() {
    layoutZoom.reset();
    stickerView.setZoomLayoutScale(1);
  }

  /**
   * The field is set at once, so background callers see the new bitmap straight away. The
   * ImageView update and the overlay resize are posted through handlerDoWork, so the view can lag
   * briefly behind currentPhotoBitmap.
   */
  private void loadPhotoBitmap(Bitmap photoBitmap) {
    L.d(TAG, "loadPhotoBitmap");
    currentPhotoBitmap = photoBitmap;
    UtilLib.getInstance().handlerDoWork(new IHandler() {
      @Override
      public void doWork() {
        photoMain.setImageBitmap(currentPhotoBitmap);
        resizeFilter();
      }
    });
  }

  /**
   * Does nothing until a filter panel and a filter bitmap exist. The target is the photo's own
   * size in editor mode, the stored frame size in frame mode, and a SCREEN.width square otherwise.
   * The filter is scaled to cover the target and then cropped at its centre to exactly that size.
   */
  public void resizeFilter(){

    if (listFilter == null) return;
    Bitmap photoDST = listFilter.getPhotoFilter();
    if (photoDST == null) return;
    final int wTarget;
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) {
      wTarget = currentPhotoBitmap.getWidth();
    }else{
      wTarget = SCREEN.width;
    }

    final int hTarget;
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) {
      hTarget = currentPhotoBitmap.getHeight();
    }else{
      hTarget = SCREEN.width;
    }

    int targetWidth = wTarget;
    int targetHeight = hTarget;

    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
      targetWidth = withFilterTarget;
      targetHeight = heightFilterTarget;
    }

    L.e(TAG, "bitmapFilter  [" + photoDST.getWidth() + "][" + photoDST.getHeight() + "]");

    // Scale the filter to cover the target area while keeping its aspect ratio
    float wNew = targetWidth;
    float hNew = photoDST.getHeight() * wNew / photoDST.getWidth();
    // With a 500x500 filter and a 1080x1620 target, the width fit gives 1080x1080, which is too
    // short, so the height fit gives 1620x1620.
    if (hNew < targetHeight) {
      wNew = photoDST.getWidth() * (float) targetHeight / photoDST.getHeight();
      hNew = targetHeight;
    }
    L.e(TAG, "new  [" + wNew + "][" + hNew + "]");

    // Covers frame mode before changePhotoFrame has stored a size: the target width is 0, so wNew
    // is 0 and the method returns.
    if (wNew <= 0 || hNew <= 0) {
      return;
    }
    photoDST = UtilLib.getInstance().getResizedBitmap(photoDST, (int) hNew, (int) wNew);

    // The crop offset is worked out from the resized bitmap's own size; for a 1620x1620 bitmap and
    // a 1080x1620 target it starts at 270,0.
    float px = (photoDST.getWidth() - targetWidth) / 2f;
    float py = (photoDST.getHeight() - targetHeight) / 2f;
    L.e(TAG, "Position  [" + px + "][" + py + "]");
    photoDST = Bitmap.createBitmap(photoDST, (int) px, (int) py, targetWidth,targetHeight);
    L.e(TAG, "bitmapFilter final [" + photoDST.getWidth() + "][" + photoDST.getHeight() + "]");
    L.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");
    photoFilter.setImageBitmap(photoDST);
  }

  /**
   * With compression, the photo is written to a fixed temp file that already has EXIF rotation
   * applied, and pathFileEditor is pointed at that file before the attempt. Crop and effects
   * therefore open the reduced copy. Out of memory or an illegal argument during compression falls
   * through to decoding the original at full size with autoRotateBitmap, and points pathFileEditor
   * back at the original.
   */
  private void loadPhotoFromFile(String pathFileNeedOpen, boolean isCompressBeForLoad) {
    if (isCompressBeForLoad) {
      String dir = AppConst.TEMP_PHOTO;
      ExtraUtils.createFolder(dir);
      // Every compressed load overwrites this same file name in the temp folder.
      pathFileEditor = dir + "photo_main.jpg";
      try {
        compressImage(pathFileNeedOpen, pathFileEditor, 85);
        loadPhotoBitmap(BitmapFactory.decodeFile(pathFileEditor));
        L.d(TAG, "PHOTO IS REDUCE DONE");
        return;
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    }
    pathFileEditor = pathFileNeedOpen;
    loadPhotoBitmap(
        ExtraUtils.autoRotateBitmap(BitmapFactory.decodeFile(pathFileNeedOpen), pathFileNeedOpen));
  }

  /**
   * First reads only the image size, then decodes it subsampled and draws it onto a bitmap of
   * exactly the fitted size. It applies the EXIF rotation and writes a JPEG at the given quality
   * to target. IO errors are printed and not rethrown, so the caller cannot tell whether target
   * was written.
   */
  public void compressImage(String path, String target, int quality) throws OutOfMemoryError {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    int maxHeight = options.outHeight;
    int maxWidth = options.outWidth;
    DisplayMetrics dm = ExtraUtils.getDisplayInfo();
    float maxX = dm.widthPixels;
    float maxY = dm.heightPixels;
    // Guards the divisions below against a zero image height or a zero screen width.
    if (maxHeight == 0 || maxX == 0) return;
    // The image is fitted with its height against the screen width and its width against the screen height
    float screenRatio = maxY / maxX;
    float bitmapRatio = (float) maxWidth / maxHeight;
    // On a 1080x1920 screen, a 4000x3000 image has a ratio of 1.33, which is below 1.78, so it
    // becomes 1440x1080. Images already within both bounds keep their size.
    if (maxHeight > maxX || maxWidth > maxY) {
      if (bitmapRatio < screenRatio) {
        maxWidth = (int) (maxX / maxHeight * maxWidth);
        maxHeight = (int) maxX;
      } else if (bitmapRatio > screenRatio) {
        maxHeight = (int) (maxY / maxWidth * maxHeight);
        maxWidth = (int) maxY;
      } else {
        maxHeight = (int) maxX;
        maxWidth = (int) maxY;
      }
    }
    // BitmapFactory rounds inSampleSize down to a power of two, so the decoded bitmap is usually
    // larger than the target; the matrix below shrinks it to fit.
    options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
    options.inJustDecodeBounds = false;
    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inTempStorage = new byte[16 * 1024];
    Bitmap scaledBitmap = BitmapFactory.decodeFile(path, options);
    if (scaledBitmap == null) return;
    Bitmap newBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
    // After a full decode, outWidth and outHeight hold the decoded size. The ratios therefore map
    // the decoded bitmap onto the target, for example 2000 to 1440 gives 0.72.
    float ratioX = maxWidth / (float) options.outWidth;
    float ratioY = maxHeight / (float) options.outHeight;
    float middleX = maxWidth / 2.0f;
    float middleY = maxHeight / 2.0f;
    Matrix scaleMatrix = new Matrix();
    // Scaling about the centre while drawing the bitmap centred on that point makes it fill the
    // target exactly. For 2000 wide into 1440, the left edge at -280 maps to 720 + (-280 - 720) *
    // 0.72 = 0.
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
    Canvas canvas = new Canvas(newBitmap);
    canvas.setMatrix(scaleMatrix);
    canvas.drawBitmap(scaledBitmap, middleX - scaledBitmap.getWidth() / 2,
        middleY - scaledBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
    ExifInterface exif;
    Bitmap rotatedBitmap = newBitmap;
    try {
      exif = new ExifInterface(path);
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
      L.d(TAG, "Exif: " + orientation);
      Matrix matrix = new Matrix();
      // Standard EXIF orientation values 6, 3 and 8 need 90, 180 and 270 degree turns. Any other
      // value, including the default 0 when the tag is missing, keeps an identity matrix, and
      // createBitmap then copies the bitmap unrotated.
      if (orientation == 6) {
        matrix.postRotate(90);
        L.d(TAG, "Exif: " + orientation);
      } else if (orientation == 3) {
        matrix.postRotate(180);
        L.d(TAG, "Exif: " + orientation);
      } else if (orientation == 8) {
        matrix.postRotate(270);
        L.d(TAG, "Exif: " + orientation);
      }
      rotatedBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(),
          newBitmap.getHeight(), matrix, true);
    } catch (IOException e) {
      e.printStackTrace();
    }
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(target);
      rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
      out.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts from the smaller of the two rounded size ratios, then raises the factor until the
   * sampled pixel count is no more than twice the required area. For 4000x3000 against 1440x1080
   * both ratios round to 3, and 12,000,000 / 9 is below 3,110,400, so the result is 3.
   */
  public int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth,
      int requiredHeight) {
    final int rawHeight = options.outHeight;
    final int rawWidth = options.outWidth;
    int inSampleSize;
    if (rawHeight > requiredHeight || rawWidth > requiredWidth) {
      final int heightRatio = Math.round((float) rawHeight / (float) requiredHeight);
      final int widthRatio = Math.round((float) rawWidth / (float) requiredWidth);
      inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    } else {
      inSampleSize = 1;
    }
    float requiredSize = (requiredWidth * requiredHeight) * 2;
    float rawSize = (rawWidth * rawHeight);
    while ((rawSize / (inSampleSize * inSampleSize)) > requiredSize) {
      inSampleSize++;
    }
    return inSampleSize;
  }

  /**
   * The handle icons are 7% of the screen width, about 75 px on a screen 1080 wide. The delete,
   * zoom and flip icons are tied to their events, and the smallest sticker width is 1.3 times the
   * delete icon's width. toolsSticker is created last because it takes the configured stickerView.
   */
  private void initStickerView() {
    stickerView.setOnStickerOperationListener(onStickerListener);
    int iconSize = (int) (SCREEN.width / 100f * 7);
    Drawable icCloseDrawable =
        resizeDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close), iconSize,
            iconSize);
    BitmapStickerIcon deleteIcon = new BitmapStickerIcon(icCloseDrawable, 0);
    deleteIcon.setIconEvent(new DeleteIconEvent());
    Drawable icScaleDrawable =
        resizeDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale), iconSize,
            iconSize);
    BitmapStickerIcon zoomIcon = new BitmapStickerIcon(icScaleDrawable, 3);
    zoomIcon.setIconEvent(new ZoomIconEvent());
    Drawable icFlipDrawable =
        resizeDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip), iconSize,
            iconSize);
    BitmapStickerIcon flipIcon = new BitmapStickerIcon(icFlipDrawable, 1);
    flipIcon.setIconEvent(new FlipHorizontallyEvent());
    List<BitmapStickerIcon> stickerIcons = Arrays.asList(deleteIcon, zoomIcon,
        flipIcon);
    stickerView.setIcons(stickerIcons);
    stickerView.setMinScaleWidth(deleteIcon.getWidth() * 1.3f);
    stickerView.setBackgroundColor(Color.TRANSPARENT);
    stickerView.setLocked(false);
    stickerView.setConstrained(true);
    toolsSticker = new ToolsSticker(PhotoEditorActivity.this, stickerView);
  }

  /**
   * Expects a BitmapDrawable; any other type fails the cast. It scales without filtering and
   * passes null Resources on API level P, the activity's Resources on every other level.
   */
  private Drawable resizeDrawable(Drawable drawable, int width, int height) {
    Bitmap b = ((BitmapDrawable) drawable).getBitmap();
    if (ExtraUtils.getCurrentSdkVersion() == Build.VERSION_CODES.P) {
      return new BitmapDrawable(null, Bitmap.createScaledBitmap(b, width, height, false));
    }
    return new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, width, height, false));
  }

  /**
   * Only changes the layout params; the new size takes effect on the next layout pass.
   */
  private void resizeStickerContainer(int w, int h) {
    stickerView.getLayoutParams().width = w;
    stickerView.getLayoutParams().height = h;
  }

  /**
   * Keeps the sticker tools, the frame and layout panels and the top and bottom tools in step with
   * sticker events. Touch-down, add, click and drag-finish all select the current sticker and show
   * its alpha; deleting the last sticker hides the sticker bar.
   */
  private StickerView.OnStickerOperationListener onStickerListener =
      new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerTouchDown(Sticker sticker) {
          L.d(TAG, "onStickerTouchDown");
          if (!stickerView.isNoneSticker()) {
            L.d(TAG, "SHOW STICKER TOOLS");
            showStickerBar(true);
            if (listFrame !=  null) {
              listFrame.setVisibleLayout(View.GONE);
            }
            if (listLayout != null) {
              listLayout.setVisibleLayout(View.GONE);
            }
            // Stickers tagged Type.TEXT by loadSticker bring back the text title and tool type;
            // all others use the sticker ones.
            if (sticker.getType() != null && sticker.getType() == Type.TEXT) {
              text_title_sticker_tools_sticker.setText(getString(R.string.text_tool_text));
              toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
            } else {
              text_title_sticker_tools_sticker.setText(getString(R.string.text_tool_sticker));
              toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
            }
            currentSticker = stickerView.getCurrentSticker();
            showAlphaForSticker(true);
            showMainPhotoTools(false);
            if (toolsTop != null && toolsTop.isShow()) {
              showToolOnTop(false);
            }
          }
        }

        @Override
        public void onStickerAdded(Sticker sticker) {
          L.d(TAG, "onStickerAdded");
          if (!stickerView.isNoneSticker()) {
            // In editor mode the filter overlay is switched to its mask image before the sticker
            // tools appear.
            if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
              showPhotoFilter(false);
            }
            showStickerBar(true);
            if (listFrame != null) {
              listFrame.setVisibleLayout(View.GONE);
            }
            if (listLayout != null) {
              listLayout.setVisibleLayout(View.GONE);
            }
            currentSticker = stickerView.getCurrentSticker();
            showAlphaForSticker(true);
            showMainPhotoTools(false);
            if (toolsTop != null && toolsTop.isShow()) {
              showToolOnTop(false);
            }
          }
        }

        @Override
        public void onStickerClicked(Sticker sticker) {
          currentSticker = stickerView.getCurrentSticker();
          showAlphaForSticker(true);
          showMainPhotoTools(false);
          if (toolsTop != null && toolsTop.isShow()) {
            showToolOnTop(false);
          }
        }

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {
        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
          currentSticker = null;
          // If stickers remain, only the selection handles and the alpha panel are hidden.
          if (stickerView.isNoneSticker()) {
            showStickerBar(false);
            if (toolsTop != null && toolsTop.isShow()) {
              showToolOnTop(false);
            }
          } else {
            showAlphaForSticker(false);
          }
        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {
          L.d(TAG, "onStickerDragFinished: ");
          currentSticker = stickerView.getCurrentSticker();
          showAlphaForSticker(true);
          showMainPhotoTools(false);
          if (toolsTop != null && toolsTop.isShow()) {
            showToolOnTop(false);
          }
        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {
        }

        @Override
        public void onStickerFlipped(Sticker sticker) {
        }

        @Override
        public void onStickerEditTextClick(Sticker sticker) {}
      };

  /**
   * Image stickers are padded to 1.5 times their size with the image centred, so a 200x100 image
   * becomes a 300x150 canvas drawn at 50,25. Text bitmaps are added unpadded. The alpha ranges
   * from 0 to 255, and the TEXT tag is what lets the touch-down handler restore the text tools.
   */
  private void loadSticker(Bitmap bitmap, int alphaForSticker, boolean isText) {
    if (bitmap == null) return;
    if (!isText) {
      int paddedWidth = (int) (bitmap.getWidth() * 1.5f);
      int paddedHeight = (int) (bitmap.getHeight() * 1.5f);
      float dx = paddedWidth / 2f - bitmap.getWidth() / 2f;
      float dy = paddedHeight / 2f - bitmap.getHeight() / 2f;
      Bitmap b = Bitmap.createBitmap(paddedWidth, paddedHeight,
          Bitmap.Config.ARGB_8888);
      if (b != null) {
        Canvas c = new Canvas(b);
        c.drawBitmap(bitmap, dx, dy, null);
        bitmap = b;
      }
    }

    Drawable drawable = ExtraUtils.bitmapToDrawable(getResources(), bitmap);
    Sticker drawableSticker = new DrawableSticker(drawable).setAlpha(alphaForSticker);
    stickerView.addSticker(drawableSticker);
    showAlphaForSticker(true);
    if (isText) {
      text_title_sticker_tools_sticker.setText(getString(R.string.text_tool_text));
      drawableSticker.setType(Type.TEXT);
      toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
    } else {
      text_title_sticker_tools_sticker.setText(getString(R.string.text_tool_sticker));
      toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
    }
  }

  /**
   * Each open panel gets the first chance to consume Back, in this order: the tutorial overlay,
   * sticker tools, background, border, frame, bottom tools, layout, filter. Only when none
   * consumes it does isSave decide between leaving for the menu and asking to confirm.
   */
  @Override
  public void onBackPressed() {
    if (photoTutZoom != null && photoTutZoom.isShown()) {
      photoTutZoom.hideAndCache();
      return;
    }
    if (toolsSticker != null && toolsSticker.isShow()) {
      if (toolsSticker.onBackPressed()) {
        return;
      }
    }
    if (listBackground != null) {
      if (listBackground.onBackPressed()) {
        return;
      }
    }
    if (borderLayout != null) {
      if (borderLayout.onBackPressed()) {
        return;
      }
    }
    if (listFrame != null) {
      if (listFrame.onBackPressed()) {
        return;
      }
    }
    if (toolsBottom != null) {
      if (toolsBottom.onBackPressed()) {
        return;
      }
    }
    if (listLayout != null) {
      if (listLayout.onBackPressed()) {
        return;
      }
    }
    if (listFilter != null) {
      if (listFilter.onBackPressed()) {
        return;
      }
    }

    if (isSave) {
      gotoMenuScreen();
      return;
    }
    new DialogConfirm(PhotoEditorActivity.this, R.style.AppCompatAlertDialogStyle).show();
  }

  /**
   * Posted to the UI thread; it is reached from the zoom touch handler only after toolsSticker
   * exists, and by then initViews has already created toolsBottom.
   */
  private void showMainPhotoTools(final boolean isShow) {
    L.d(TAG, "showMainPhotoTools: " + isShow);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isShow) {
          toolsBottom.showLayoutTools(TypeTool.FOR_PHOTO_EDITOR);
        } else {
          toolsBottom.hideLayoutTools();
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * When showing, the seek bar is synced with the selected sticker's alpha; Drawable.getAlpha is
   * used only from KitKat on, with an AppUtils helper below that. Showing also hides the top
   * tools.
   */
  private void showAlphaForSticker(boolean isShow) {
    showStickerTools(isShow);
    if (isShow) {
      Sticker sticker = stickerView.getCurrentSticker();
      if (sticker != null) {
        int currentAlpha;
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.KITKAT) {
          currentAlpha = sticker.getDrawable().getAlpha();
        } else {
          currentAlpha = AppUtils.getAlphaCompat(sticker.getDrawable());
        }
        seekBarAlphaForStickerView.setProgress(currentAlpha);
      }
    }
    if (isShow) {
      showToolOnTop(false);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Uses postInvalidate so the redraw request also works from background threads, such as the
   * sticker flattening in saveStickerToPhoto.
   */
  private void showStickerTools(boolean isShow) {
    stickerView.setShowIcons(isShow);
    stickerView.setShowBorder(isShow);
    stickerView.postInvalidate();
    if (toolsSticker != null) {
      toolsSticker.displayLayoutAlpha(isShow);
    }
  }

  /**
   * Reloads the font tabs of the text dialog on the reload action, but only once that dialog has
   * been created.
   */
  private class FontsReload extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction() != null && intent.getAction().equals("BAZOOKA_ACTION_RELOAD_FONTS")
          && dialogInputText != null) {
        dialogInputText.reloadListTabFont();
      }
    }
  }

  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private void registerReloadEvents() {
    IntentFilter iF = new IntentFilter();
    iF.addAction("BAZOOKA_ACTION_RELOAD_FONTS");
    broadcast = new FontsReload();
    registerReceiver(broadcast, iF);
  }

  /**
   * Cancels every registered background task before the panels are torn down, so that completion
   * callbacks do not run against a destroyed activity.
   */
  @Override
  protected void onDestroy() {
    if (broadcast != null) {
      unregisterReceiver(broadcast);
    }
    if (taskLoaderArrayList != null) {
      for (AsyncTaskLoader asyncTaskLoader : taskLoaderArrayList) {
        if (asyncTaskLoader != null) {
          asyncTaskLoader.cancel(true);
        }
      }
      taskLoaderArrayList.clear();
    }
    if (listFilter != null) {
      listFilter.onDestroy();
    }
    if (listLayout != null) {
      listLayout.onDestroy();
    }
    super.onDestroy();
  }

  /**
   * listFrame exists only in frame mode and listLayout, borderLayout and listBackground only in
   * collage mode; these handlers call them without null checks.
   */
  @Override
  public void OnFrameClick() {
    listFrame.setVisibleLayout(View.VISIBLE);
  }

  @Override
  public void OnAddPhotoClick() {
  }

  @Override
  public void OnStickerClick() {
    goStickerScreen();
  }

  @Override
  public void OnShowToolsSticker() {
  }

  @Override
  public void OnHideToolsSticker() {
  }

  @Override
  public void OnLayoutClick() {
    listLayout.setVisibleLayout(View.VISIBLE);
  }

  @Override
  public void OnBorderClick() {
    borderLayout.setVisibleBorder(View.VISIBLE);
  }

  /**
   * Resets the zoom before opening the filter list and hides the top tools while it is open.
   */
  @Override
  public void OnFilterClick() {
    unScalePhotoMain();
    if (listFilter != null) {
      listFilter.setVisibleLayout(View.VISIBLE);
    }
    if (toolsTop != null) {
      toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }
  }

  /**
   * Needs write permission, because the photo may be written to a temp file before the effect
   * screen opens; without it, permission is requested with the SAVE_EFFECT code.
   */
  @Override
  public void OnEffectClick() {
    if (UtilLib.getInstance().isPermissionAllow(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      savePhotoForSomething(SaveFirst.EFFECT, ".tmp_photo.jpg");
    } else {
      UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
          RequestCode.SAVE_EFFECT);
    }
  }

  @Override
  public void OnShareClick() {
    savePhoto();
  }

  @Override
  public void OnTextClick() {
    showStickerTools(false);
    showDialogAddText();
  }

  @Override
  public void OnColorClick() {
    listBackground.setVisibleBorder(View.VISIBLE);
  }

  /**
   * Same flow as effects, with its own temp file name and the BLUR request code.
   */
  @Override
  public void OnBlurClick() {
    if (UtilLib.getInstance().isPermissionAllow(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      savePhotoForSomething(SaveFirst.BLUR, ".tmp_photo_filter.jpg");
    } else {
      UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
          RequestCode.BLUR);
    }
  }

  /**
   * Hides the sticker handles, then opens crop on pathFileEditor.
   */
  @Override
  public void OnCropClick() {
    showStickerTools(false);
    goCropPhotoScreen();
  }

  /**
   * Option 1 is the only picker action handlerPickPhotos handles.
   */
  @Override
  public void OnChangePhoto() {
    pickPhotoMain(1);
  }

  /**
   * Drives the repeating press-and-hold zoom steps of mRunnableZoom.
   */
  private Handler mHandler = new Handler();
  /**
   * dx and dy come from the zoom layout when a pinch ends, and scale is the current zoom, which
   * setBitmapTransform checks. In zoom, 1 means zooming in and 0 means zooming out.
   */
  private float dx = 0, dy = 0, scale = 0;
  private int zoom = 1;

  /**
   * In editor mode, holding the button reposts mRunnableZoom every 30 ms until ACTION_UP removes
   * it and recentres the view. In the other modes ManagerCollage starts and stops its own zoom.
   */
  @Override
  public void OnZoomIn(int event) {
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
      zoom = 1;
      isSave = false;
      if (event == MotionEvent.ACTION_UP) {
        mHandler.removeCallbacks(mRunnableZoom);
        L.d(TAG, "ZOOM IN >> TOUCH UP");
        centerView();
      } else {
        zoom();
      }
    } else {
      isSave = false;
      if (event == MotionEvent.ACTION_UP) {
        managerCollage.zoomStop();
      } else {
        managerCollage.zoomStart(TYPE_ZOOM.ZOOM_IN);
      }
    }
  }

  /**
   * Mirrors OnZoomIn with zoom set to 0 and ZOOM_OUT for the collage.
   */
  @Override
  public void OnZoomOut(int event) {
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
      zoom = 0;
      isSave = false;
      if (event == MotionEvent.ACTION_UP) {
        mHandler.removeCallbacks(mRunnableZoom);
        L.d(TAG, "ZOOM OUT >> TOUCH UP");
        centerView();
      } else {
        zoom();
      }
    } else {
      isSave = false;
      if (event == MotionEvent.ACTION_UP) {
        managerCollage.zoomStop();
      } else {
        managerCollage.zoomStart(TYPE_ZOOM.ZOOM_OUT);
      }
    }
  }

  /**
   * Does nothing in editor mode beyond marking the work unsaved. A collage turns one step per
   * ACTION_DOWN, while a frame keeps turning from any other event until ACTION_UP.
   */
  @Override
  public void OnRotateL(int event) {
    isSave = false;
    if (typePhotoNeedEdit != TypePhotoEditor.PHOTO_EDITOR) {
      if (event == MotionEvent.ACTION_DOWN && typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
        managerCollage.rotateL();
      }
      if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
        if (event == MotionEvent.ACTION_UP) {
          managerCollage.rotateStop();
        } else {
          managerCollage.rotateStart(TYPE_ROTATE.ROTATE_L);
        }
      }
    }
  }

  @Override
  public void OnRotateR(int event) {
    isSave = false;
    if (typePhotoNeedEdit != TypePhotoEditor.PHOTO_EDITOR) {
      if (event == MotionEvent.ACTION_DOWN && typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
        managerCollage.rotateR();
      }
      if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
        if (event == MotionEvent.ACTION_UP) {
          managerCollage.rotateStop();
        } else {
          managerCollage.rotateStart(TYPE_ROTATE.ROTATE_R);
        }
      }
    }
  }

  /**
   * Editor mode flips the bitmap itself; the other modes delegate to ManagerCollage.
   */
  @Override
  public synchronized void OnFlipV() {
    isSave = false;
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
      setBitmapTransform(BitmapTransform.FLIP_V);
    } else {
      managerCollage.flipV();
    }
  }

  @Override
  public synchronized void OnFlipH() {
    isSave = false;
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
      setBitmapTransform(BitmapTransform.FLIP_H);
    } else {
      managerCollage.flipH();
    }
  }

  /**
   * Only editor mode reacts: each call turns the photo by 90 degrees.
   */
  @Override
  public synchronized void OnRotate360(int event) {
    isSave = false;
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
      setBitmapTransform(BitmapTransform.ROTATE);
    }
  }

  /**
   * When the bottom tools close in collage mode, the black mask and the selected item are cleared.
   * The top tools come back unless the sticker tools are showing; toolsSticker is used without a
   * null check here.
   */
  @Override
  public synchronized void OnShowHideLayoutToolsBottom(int visibility) {
    L.d(TAG, " ======>> OnShowHideLayoutToolsBottom: " + visibility);
    if (visibility == View.GONE) {
      if (managerCollage != null && typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
        managerCollage.showHideLayoutMaskBlack(false);
        managerCollage.setCollageItemContainerIsSelected(null);
      }
      if (toolsSticker.isShow()) {
        showToolOnTop(false);
      } else {
        showToolOnTop(true);
      }
    } else {
      showToolOnTop(false);
    }
  }

  /**
   * Each tick adds or subtracts 0.05, clamps zoom in at 8 and zoom out at 1, and reposts itself
   * through zoom(), so it keeps running until removeCallbacks on ACTION_UP. Going from 1 to 8
   * takes 140 ticks, about 4.2 s at 30 ms each.
   */
  private Runnable mRunnableZoom = new Runnable() {
    @Override
    public void run() {
      scaleFactor = zoom == 1 ? 0.05f : -0.05f;
      View child = child();
      float x = child.getScaleX();
      float y = child.getScaleY();

      L.i(TAG, "ZOOM X:" + x);
      L.i(TAG, "ZOOM TYPE:" + zoom);

      if (zoom == 1) {
        if (x > 8) {
          scaleView(child, 8f, y);
        } else if (x < 8) {
          scaleView(child, x + scaleFactor, y + scaleFactor);
        }
      } else {
        if (x <= 1) {
          scaleView(child, 1f, y);
        } else if (x > 1) {
          scaleView(child, x + scaleFactor, y + scaleFactor);
        }
      }
      zoom();
    }
  };

  /**
   * Recomputed from zoom on every tick before use.
   */
  float scaleFactor = 0.05f;

  /**
   * Keeps scale and the zoom layout's last scale in step with the view, so a later pinch continues
   * from this value and setBitmapTransform sees the zoom.
   */
  private void scaleView(View child, final float x, final float y) {
    scale = x;
    child.setScaleX(x);
    child.setScaleY(y);
    layoutZoom.setLastScale(x);
  }

  private void zoom() {
    mHandler.postDelayed(mRunnableZoom, 30);
  }

  private View child() {
    return layoutZoom.child();
  }

  private void centerView() {
    layoutZoom.calculator();
  }

  /**
   * Does nothing without a bitmap. A zoomed photo is reset first. The bitmap is copied and redrawn
   * through the matrix in the background, and on completion it goes through loadPhotoBitmap, which
   * also refits the filter. A 90 degree turn swaps the size, so 1200x800 becomes 800x1200.
   */
  private void setBitmapTransform(final BitmapTransform bitmapTransform) {
    if (currentPhotoBitmap == null) {
      return;
    }
    isBitmapPhotoMainChanged = true;
    if (scale > 1) {
      unScalePhotoMain();
      scale = 0;
    }
    UtilLib.getInstance().doBackGround(new IDoBackGround() {

      private Bitmap newBm;

      @Override
      public void onDoBackGround(boolean isCancelled) {
        Bitmap finalBmp = currentPhotoBitmap.copy(currentPhotoBitmap.getConfig(), true);
        Matrix matrix = new Matrix();
        switch (bitmapTransform) {
          case FLIP_H:
            matrix.postScale(-1, 1);
            break;
          case FLIP_V:
            matrix.postScale(1, -1);
            break;
          case ROTATE:
            matrix.setRotate(90);
            break;
        }
        // If the copy fails, newBm stays null and loadPhotoBitmap receives null.
        if (finalBmp != null) {
          newBm = Bitmap.createBitmap(finalBmp, 0, 0, finalBmp.getWidth(),
              finalBmp.getHeight(), matrix, true);
        }
      }

      @Override
      public void onCompleted() {
        loadPhotoBitmap(newBm);
        showStickerBar(false);
      }
    }, new IGetAsyncTaskLoader() {
      @Override
      public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
        taskLoaderArrayList.add(asyncTaskLoader);
      }
    });
  }

  /**
   * In editor mode the stickers are flattened into the photo in a background task under a loading
   * dialog, and the filter overlay is shown again afterwards. In the other modes stickers stay a
   * separate layer and only their handles are hidden.
   */
  @Override
  public void OnApplyToolsSticker() {
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
      UtilLib.getInstance().handlerDoWork(new IHandler() {
        @Override
        public void doWork() {
          UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
          UtilLib.getInstance().doBackGround(new IDoBackGround() {

            @Override
            public void onDoBackGround(boolean isCancelled) {
              saveStickerToPhoto();
            }

            @Override
            public void onCompleted() {
              showPhotoFilter(true);
              UtilLib.getInstance().hideLoading();
            }
          }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
              taskLoaderArrayList.add(asyncTaskLoader);
            }
          });
        }
      });
      unScalePhotoMain();
    } else {
      showStickerTools(false);
    }
  }

  /**
   * In editor mode the sticker last selected is removed; in the other modes only the handles are
   * hidden.
   */
  @Override
  public void OnCancelToolsSticker() {
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
      if (currentSticker != null) {
        stickerView.remove(currentSticker);
      }
    } else {
      showStickerTools(false);
    }
  }

  @Override
  public void OnBackClick() {
    onBackPressed();
  }

  /**
   * Hides the sticker handles and border first, because stickerView draws them and the save paths
   * take snapshots of that view.
   */
  @Override
  public void OnSaveClick() {
    if (toolsSticker.isShow()) {
      showStickerBar(false);
      showStickerTools(false);
    }
    savePhoto();
  }

  /**
   * Ignored while a download is running; the filter image is fetched by its list position and
   * handled as a FILTER download.
   */
  @Override
  public void OnItemFilterClick(int position) {
    if (!isDownloadResourceDone) {
      return;
    }
    downloadResource("https://firebasestorage.googleapis.com/v0/b/storage.example/o/filter%2Ffilter_"
        + position + ".png?alt=media&token=YOUR_STORAGE_TOKEN", Download.FILTER);
  }

  /**
   * Stores the filter on the panel, shows and fits it, then calls showPhotoFilter(true), which
   * skips the mask branch and only marks the work unsaved and shows the overlay. An
   * OutOfMemoryError there is printed and ignored.
   */
  private void loadFilter(Bitmap photoSrc) {
    if (listFilter != null) {
      listFilter.setCurrentPhotoFilter(photoSrc);
    }
    photoFilter.setImageBitmap(photoSrc);
    resizeFilter();
    try {
      showPhotoFilter(true);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
  }

  /**
   * With a false argument and a filter panel present, the overlay image is replaced by the panel's
   * mask, or a bundled empty image, scaled to the photo in editor mode or else to the zoom layout,
   * and isSave is left as it was. Otherwise the work is marked unsaved and the overlay is shown.
   */
  public void showPhotoFilter(boolean isRemove) throws OutOfMemoryError {
    if (photoFilter != null && !isRemove) {
      if (listFilter != null) {
        Bitmap mask = listFilter.getMaskBitmap();
        if (mask == null) {
          mask = BitmapFactory.decodeResource(getResources(), R.drawable.mylibsutil_bg_null);
        }
        Bitmap bitmapMask;
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) {
          bitmapMask = Bitmap.createScaledBitmap(mask,
              currentPhotoBitmap.getWidth(),
              currentPhotoBitmap.getHeight(),
              true);
        } else {
          bitmapMask = Bitmap.createScaledBitmap(mask,
              layoutZoom.getLayoutParams().width,
              layoutZoom.getLayoutParams().height,
              true);
        }
        photoFilter.setImageBitmap(bitmapMask);
        photoFilter.setVisibility(View.VISIBLE);
        return;
      }
    }
    isSave = false;
    if (photoFilter != null) {
      photoFilter.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The save and blur paths use this to choose between a snapshot of stickerView and the raw
   * currentPhotoBitmap.
   */
  public boolean isFilterShow() {
    return listFilter != null && listFilter.isShowFilter();
  }

  /**
   * Marks a download as running; both completion and failure clear the flag and hide the progress
   * dialog. A finished bitmap is routed by its type to the filter, the collage background or the
   * frame, and a failure shows the network dialog on the UI thread.
   */
  private void downloadResource(String resPath, final Download type) {
    isDownloadResourceDone = false;
    executeDownload(resPath, new OnLoadImageFromURL() {
          @Override
          public void onStart(String url) {
            UtilLib.getInstance().showLoadingProgress(PhotoEditorActivity.this);
          }

          @Override
          public void onCompleted(Bitmap bmp) {
            if (type == Download.FILTER) {
              loadFilter(bmp);
            } else if (type == Download.BACKGROUND) {
              setCollageBackgroundPhoto(bmp, false);
            } else if (type == Download.FRAME) {
              changePhotoFrame(bmp);
            }
            UtilLib.getInstance().hideLoadingDownload();
            isDownloadResourceDone = true;
          }

          @Override
          public void onFail() {
            UtilLib.getInstance().hideLoadingDownload();
            isDownloadResourceDone = true;
            UtilLib.getInstance().handlerDoWork(new IHandler() {
              @Override
              public void doWork() {
                CommonDialog.netWorkNotConnect(PhotoEditorActivity.this);
              }
            });
          }

          @Override
          public void onDownloadProgress(int percent) {
            UtilLib.getInstance().updateDialogProgress(percent);
          }
        }
        , type);
  }

  /**
   * onStart shows the progress dialog before the request starts. A cancelled load starts the whole
   * download again with the same URL and type.
   */
  private void executeDownload(final String url, final OnLoadImageFromURL onLoad,
      final Download type) {
    onLoad.onStart(url);
    MyImageLoader.download(this, url,
        new FakeImageSimpleImageLoadingListener(
            MyImageLoader.getSingleFakeImage(this, url)) {
          @Override
          public void onLoadingStarted(String imageUri, View view) {

          }

          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            onLoad.onFail();
          }

          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            onLoad.onCompleted(loadedImage);
          }

          @Override
          public void onLoadingCancelled(String imageUri, View view) {
            downloadResource(imageUri, type);
          }
        },
        new ImageLoadingProgressListener() {

          @Override
          public void onProgressUpdate(String imageUri, View view, int current, int total) {
            // Progress is current over total as a percentage, so 512 of 2048 gives 25. With a
            // total of 0 the float division gives Infinity or NaN, which casts to
            // Integer.MAX_VALUE or 0.
            onLoad.onDownloadProgress((int) (((float) current / total) * 100));
          }
        });
  }

  /**
   * Results are handled only on RESULT_OK, and isPickBackground is reset afterwards in every case.
   * This order matters: handlerPickPhotos reads the flag before it is cleared, and a cancelled
   * background pick does not leave it set.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case RequestCode.PICK_IMAGE: {
            handlerPickPhotos(data, ACTION_PICK_PHOTO);
          }
          break;
        case RequestCode.STICKER_SCREEN: {
            handlerStickerResult(data);
          }
          break;
        case RequestCode.SAVE_EFFECT:{
            handlerEffectResult(data);
          }
          break;
        case RequestCode.BLUR:{
            handlerBlurResult(data);
          }
          break;
        case RequestCode.CROP:{
            handlerCropResult(data);
          }
          break;
      }
    }
    isPickBackground = false;
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Sticker files whose path contains "Tattoo" start at alpha 125, all others at 255. An
   * OutOfMemoryError while decoding is printed and the sticker is skipped.
   */
  private void handlerStickerResult(Intent data) {
    if (data != null) {
      String stickerPath = data.getStringExtra("BUNDLE_KEY_STICKER_PATH");
      L.d(TAG, "STICKER PATH >>" + stickerPath);
      int alphaForSticker = 255;
      if (stickerPath.contains("Tattoo")) {
        alphaForSticker = 125;
      }
      L.d(TAG, "STICKER ALPHA >>" + alphaForSticker);
      try {
        Bitmap bitmap = BitmapFactory.decodeFile(stickerPath);
        if (bitmap != null) {
          if (toolsSticker != null) {
            toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
          }
          loadSticker(bitmap, alphaForSticker, false);
          unScalePhotoMain();
        }
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
      }
      isSave = false;
    }
  }

  /**
   * The effect screen returns a new file, which is loaded at full size without compression; the
   * bitmap now matches that file, so the changed flag is cleared.
   */
  private void handlerEffectResult(Intent efData){
    isSave = false;
    pathFileEditor = efData.getStringExtra(FilterEffectsActivity.KEY_PHOTO_APPLY_FILTER_PATH);
    loadPhotoFromFile(pathFileEditor, false);
    isBitmapPhotoMainChanged = false;
    unScalePhotoMain();
    L.d(TAG, "PHOTO APPLIED EFFECTS: " + pathFileEditor);
  }

  /**
   * The current filter is removed before the blurred file is loaded, and the zoom is reset
   * afterwards.
   */
  private void handlerBlurResult(Intent fileBlur){
    isSave = false;
    isBitmapPhotoMainChanged = false;
    if (listFilter != null) {
      listFilter.removeFilter();
    }
    pathFileEditor = fileBlur.getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
    loadPhotoFromFile(pathFileEditor, false);
    L.d(TAG, "PHOTO APPLIED BLUR: " + pathFileEditor);
    unScalePhotoMain();
  }

  /**
   * The cropped file becomes the new editor source and the zoom is reset.
   */
  private void handlerCropResult(Intent fileCrop){
    isSave = false;
    isBitmapPhotoMainChanged = false;
    pathFileEditor = fileCrop.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
    loadPhotoFromFile(pathFileEditor, false);
    unScalePhotoMain();
    L.d(TAG, "PHOTO CROP RESULT: " + pathFileEditor);
  }

  /**
   * Only picker action 1 is handled. Editor mode removes the filter and reloads the new photo
   * compressed in the background. Frame mode swaps the photo in ManagerCollage. Collage mode
   * either rebuilds the blurred background, when the pick came from the background list, or
   * replaces the selected collage photo.
   */
  private void handlerPickPhotos(Intent data, int action) {
    if(action == 1){
      if(data.getExtras() == null) return;
      isSave = false;
      final String pathNewPhoto = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
      if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR){
        pathFileEditor = pathNewPhoto;
        isBitmapPhotoMainChanged = false;
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {

          @Override
          public void onDoBackGround(boolean isCancelled) {
            if (listFilter !=null){
              listFilter.removeFilter();
            }
            loadPhotoFromFile(pathFileEditor, true);
          }

          @Override
          public void onCompleted() {
            UtilLib.getInstance().hideLoading();
            unScalePhotoMain();
            showStickerBar(false);
            L.d(TAG, "NEW PHOTO LOADED" + pathFileEditor);
          }
        });
      } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
        L.d("GIOI", "1");
        pathFileFrame = pathNewPhoto;
        managerCollage.changePhoto(pathNewPhoto);
      } else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE){
        L.d(TAG, "NEW PHOTO LOADED" + pathNewPhoto);
        if(isPickBackground){
          isPickBackground = false;
          UtilLib.getInstance().showLoading(this);
          UtilLib.getInstance().doBackGround(new IDoBackGround() {

            @Override
            public void onDoBackGround(boolean isCancelled) {
              // Unlike the single-photo path in initPhotoCollage, this one applies the EXIF
              // rotation before resizing and blurring.
              bitmapBlurForBackground = BitmapFactory.decodeFile(pathNewPhoto);
              bitmapBlurForBackground =
                  ExtraUtils.autoRotateBitmap(bitmapBlurForBackground, pathNewPhoto);
              bitmapBlurForBackground =
                  UtilLib.getInstance().getResizedBitmap(bitmapBlurForBackground,
                      SCREEN.width / 2, SCREEN.width / 2);
              bitmapBlurForBackground =
                  BlurBitmap.blurBitmap(bitmapBlurForBackground, 1, 50);
            }

            @Override
            public void onCompleted() {
              setCollageBackgroundPhoto(bitmapBlurForBackground, true);
              UtilLib.getInstance().hideLoading();
            }
          }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
              taskLoaderArrayList.add(asyncTaskLoader);
            }
          });
        }else{
          managerCollage.changePhoto(pathNewPhoto);
        }
      }
    }
  }

  private Bitmap saveStickerToMainView() {
    return (AppUtils.saveViewToBitmap(stickerView));
  }

  /**
   * Returns null when there are no stickers; otherwise it hides the handles before taking the
   * snapshot so they are left out of it.
   */
  private Bitmap saveImageStickerView() {
    Bitmap bmSticker = null;
    if (!stickerView.isNoneSticker()) {
      showStickerTools(false);
      bmSticker = saveStickerToMainView();
    }
    return bmSticker;
  }

  /**
   * Runs in a background task. The view updates, which load the flattened bitmap, clear the
   * stickers and show the top tools, are posted to photoMain. The flattened image is written to a
   * temp file, and pathFileEditor points at it whether or not that write succeeds.
   */
  private void saveStickerToPhoto() {
    final Bitmap newBitmap = saveImageStickerView();
    if (newBitmap == null) return;
    photoMain.post(new Runnable() {
      @Override
      public void run() {
        loadPhotoBitmap(newBitmap);
        removeAllStickers();
        showToolOnTop(true);
      }
    });
    pathFileEditor = AppConst.TEMP_PHOTO + ".tmp_photo_sticker.jpg";
    if (ExtraUtils.saveBitmapToJPG(newBitmap, pathFileEditor)) {
      L.d("OnApplyToolsSticker", "pathFileEditor = " + pathFileEditor);
    }
  }

  private boolean savePhotoForBlur(String pathPhoto ,
      Bitmap bitmapExport) {
    return ExtraUtils.saveBitmapToJPG(bitmapExport, pathPhoto);
  }

  /**
   * Called from background steps, so it hides the loading dialog and switches to the handler. With
   * no stored ad settings the interstitial is always tried before the save screen. Otherwise a
   * draw from 1 to 100 at or below the configured percentage shows it first, so with 30 configured
   * a draw of 42 goes straight to the save screen.
   */
  private void showSaveWithAdsDialog(final String pathFile) {
    UtilLib.getInstance().hideLoading();
    UtilLib.getInstance().handlerDoWork(new IHandler() {
      @Override
      public void doWork() {
        String json = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
        if (json.isEmpty()) {
          MyAdMob.showInterstitial(new OnContinueListener() {
            @Override
            public void onContinue() {
              goSaveScreen(pathFile);
            }
          });
        } else {
          AdsControl adsControl = new Gson().fromJson(json, AdsControl.class);
          int percent = UtilLib.getInstance().getRandomIndex(1, 100);
          MyLog.d("RANDOM_SHOW", "getPercentInterstitialSaveEditor percent = " + percent);
          if (percent <= adsControl.getPercentInterstitialSaveEditor()) {
            MyAdMob.showInterstitial(new OnContinueListener() {
              @Override
              public void onContinue() {
                goSaveScreen(pathFile);
              }
            });
          }else {
            goSaveScreen(pathFile);
          }
        }
      }
    });
  }

  /**
   * Writes the source for the blur or effect screen into the temp folder under the given name. For
   * blur this is a stickerView snapshot when a filter is shown, otherwise the raw bitmap. For
   * effects the bitmap is written only after a flip or rotate; otherwise pathFileEditor is reused
   * and nothing is written. The next screen opens only on success.
   */
  private void savePhotoForSomething(final SaveFirst savedEvent, final String outFileName) {
    UtilLib.getInstance().showLoading(this);
    UtilLib.getInstance().doBackGround(new IDoBackGround() {

      private String pathFileSaved;
      private boolean isSaveSuccess = false;

      @Override
      public void onDoBackGround(boolean isCancelled) {
        String dir = AppConst.TEMP_PHOTO;
        ExtraUtils.createFolder(dir);
        pathFileSaved = dir + outFileName;

        if (savedEvent == SaveFirst.BLUR) {
          if (isFilterShow()) {
            Bitmap bitmapExport = saveStickerToMainView();
            isSaveSuccess = savePhotoForBlur(pathFileSaved, bitmapExport);
          } else {
            isSaveSuccess =  savePhotoForBlur(pathFileSaved, currentPhotoBitmap);
          }
        } else if(savedEvent == SaveFirst.EFFECT) {
          if (isBitmapPhotoMainChanged){
            isSaveSuccess = ExtraUtils.saveBitmapToJPG(currentPhotoBitmap, pathFileSaved);
          }else{
            isSaveSuccess = true;
            pathFileSaved = pathFileEditor;
          }
        }
      }

      @Override
      public void onCompleted() {
        if(isSaveSuccess){
          if (savedEvent == SaveFirst.BLUR) {
            BlurActivity.startBlurActivityForResult(PhotoEditorActivity.this
                , pathFileSaved, RequestCode.BLUR);
          }else {
            FilterEffectsActivity.startEffectActivityForResult(PhotoEditorActivity.this
                , pathFileSaved, RequestCode.SAVE_EFFECT, "YOUR_TRACKING_ID");
          }
        }
        UtilLib.getInstance().hideLoading();
      }
    }, new IGetAsyncTaskLoader() {
      @Override
      public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
        taskLoaderArrayList.add(asyncTaskLoader);
      }
    });
  }

  /**
   * The millisecond timestamp makes each saved file name distinct. Exceptions from the collage
   * snapshot on the UI thread show an error toast; failures inside the background step are not
   * reported here.
   */
  private void savePhoto() {
    String fileName = "image" + System.currentTimeMillis() + ".jpg";
    final String path = AppConst.PATH_FILE_SAVE_PHOTO + fileName;
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
      saveForPhotoEditor(path);
    } else {
      try {
        saveForPhotoCollageAndPhotoFrames(path);
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
        T.show(R.string.error_save_image);
      } catch (Exception e) {
        e.printStackTrace();
        T.show(R.string.error_save_image);
      }
    }
  }

  /**
   * In collage mode the root is captured on the UI thread with the border view squashed to scaleX
   * 0, and the border is then restored and captured alone. The background step scales the border
   * by the saved scale and the manager's scale, draws it centred onto the root capture and draws
   * the sticker layer on top. Frame mode simply captures layoutZoom.
   */
  private void saveForPhotoCollageAndPhotoFrames(final String path)
      throws OutOfMemoryError, Exception {
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
      saveScaleX = managerCollage.getViewBorder().getScaleX();
      saveScaleY = managerCollage.getViewBorder().getScaleY();
      managerCollage.getViewBorder().setScaleX(0);
      bitmapRootCollage = AppUtils.saveViewToBitmap(rootCollage);
      managerCollage.getViewBorder().setScaleX(saveScaleX);
      bitmapViewBorder = AppUtils.saveViewToBitmap(managerCollage.getViewBorder());
    }
    UtilLib.getInstance().showLoading(this);
    UtilLib.getInstance().doBackGround(new IDoBackGround() {

      @Override
      public void onDoBackGround(boolean isCancelled) {
        if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
          Matrix matrix = new Matrix();
          matrix.postScale(saveScaleX, saveScaleY);
          float scale = managerCollage.getScaleX();
          bitmapViewBorder = Bitmap.createBitmap(bitmapViewBorder, 0, 0, bitmapViewBorder.getWidth()
              , bitmapViewBorder.getHeight(), matrix, true);
          bitmapViewBorder = UtilLib.getInstance().getResizedBitmap(bitmapViewBorder,
              (int) (bitmapViewBorder.getHeight() * scale),
              (int) (bitmapViewBorder.getWidth() * scale));
          Bitmap bitmapStickerView = AppUtils.saveViewToBitmap(stickerView);

          Canvas c = new Canvas(bitmapRootCollage);
          Paint paint = new Paint();

          // Integer halves are used for centring: a 1080-wide root and a 900-wide border give a
          // left offset of 540 - 450 = 90.
          float left = (bitmapRootCollage.getWidth() / 2) - (bitmapViewBorder.getWidth() / 2);
          float top = (bitmapRootCollage.getHeight() / 2) - (bitmapViewBorder.getHeight() / 2);
          c.drawBitmap(bitmapViewBorder,left, top, paint);
          c.drawBitmap(bitmapStickerView, 0, 0, paint);
        } else {
          bitmapRootCollage = AppUtils.saveViewToBitmap(layoutZoom);
        }
        // The ad and save-screen flow runs only after the JPEG is written; the gallery is updated
        // in onCompleted whether or not the write succeeded.
        if (ExtraUtils.saveBitmapToJPG(bitmapRootCollage, path)) {
          showSaveWithAdsDialog(path);
        }
      }

      @Override
      public void onCompleted() {
        UtilLib.getInstance().hideLoading();
        AppUtils.addPhotoToGallery(PhotoEditorActivity.this, path);
      }
    }, new IGetAsyncTaskLoader() {
      @Override
      public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
        taskLoaderArrayList.add(asyncTaskLoader);
      }
    });
  }

  /**
   * With a filter shown, the stickerView snapshot is saved; otherwise currentPhotoBitmap is saved
   * at its own resolution.
   */
  private void saveForPhotoEditor(final String path) {
    UtilLib.getInstance().showLoading(this);
    UtilLib.getInstance().doBackGround(new IDoBackGround() {
      @Override
      public void onDoBackGround(boolean isCancelled) {
        if (isFilterShow()) {
          Bitmap bitmapExport = saveStickerToMainView();
          if (ExtraUtils.saveBitmapToJPG(bitmapExport, path)) {
            showSaveWithAdsDialog(path);
          }
        } else {
          if (ExtraUtils.saveBitmapToJPG(currentPhotoBitmap, path)) {
            showSaveWithAdsDialog(path);
          }
        }
      }

      @Override
      public void onCompleted() {
        UtilLib.getInstance().hideLoading();
        AppUtils.addPhotoToGallery(PhotoEditorActivity.this, path);
      }
    }, new IGetAsyncTaskLoader() {
      @Override
      public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
        taskLoaderArrayList.add(asyncTaskLoader);
      }
    });
  }

  /**
   * The collage items are re-laid out for the chosen layout index in the background, and the
   * layout request and invalidate run once that is done.
   */
  @Override
  public void OnItemLayoutClick(final int index) {
    L.e(TAG, "OnItemLayoutClick index = " + index);
    UtilLib.getInstance().showLoading(this);
    UtilLib.getInstance().doBackGround(new IDoBackGround() {
      @Override
      public void onDoBackGround(boolean isCancelled) {
        isSave = false;
        managerCollage.resizeAllViewItemCollage(index);
      }

      @Override
      public void onCompleted() {
        UtilLib.getInstance().hideLoading();
        managerCollage.postRequestLayoutAndInvalidateListCollage();
      }
    }, new IGetAsyncTaskLoader() {
      @Override
      public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
        taskLoaderArrayList.add(asyncTaskLoader);
      }
    });
  }

  /**
   * Any touch on a collage item hides the sticker bar, the sticker handles and the top tools. When
   * the callback reports isSelected as false, the collage bottom tools open and the layout and
   * frame lists close.
   */
  @Override
  public void OnItemImageViewCollageTouch(boolean isSelected) {
    L.d(TAG, "COLLAGE TOUCHED!");
    showStickerBar(false);
    showAlphaForSticker(false);
    showToolOnTop(false);
    if (!isSelected) {
      toolsBottom.showLayoutTools(TypeTool.FOR_PHOTO_COLLAGE);
      if (listLayout != null) {
        listLayout.setVisibleLayout(View.GONE);
      }
      if (listFrame != null) {
        listFrame.setVisibleLayout(View.GONE);
      }
    }
  }

  /**
   * Because isPickBackground is false here, the result reaches managerCollage.changePhoto.
   */
  @Override
  public void OnChangePhotoForImageViewCollage() {
    showMainPhotoTools(false);
    pickPhotoMain(1);
  }

  /**
   * frameView is null in collage mode after the completion hook removes it.
   */
  @Override
  public void OnChangeAlphaLayoutFrame(float alpha) {
    if(frameView != null){
      frameView.setAlpha(alpha);
    }
  }

  @Override
  public void OnRefreshToolsBottom() {
    toolsBottom.animationRefresh();
  }

  /**
   * Ignored while downloading or when the same URL is clicked again. The frame bitmap arrives
   * later through changePhotoFrame, while the Define is matched at once for the new position.
   * ManagerCollage is told only what changed: going from 2 to 3 containers with the index
   * unchanged calls only totalCollageItemContainerChange.
   */
  @Override
  public void OnItemFrameClick(String url, int position) {
    if (!isDownloadResourceDone) {
      return;
    }
    if (!urlItemFrameClick.equals(url)) {
      urlItemFrameClick = url;
      downloadResource(url, Download.FRAME);
      mPhotoCategorySelected.setPhotoFramePosition(position);
      int saveIndexDefineCollage = indexDefineCollage;
      int saveTotalCollageItemContainer = totalCollageItemContainer;
      getTotalCollageItemContainerAndIndexDefineCollage();
      L.e("TAG_FRAME", "");
      L.e("TAG_FRAME", "saveIndexDefineCollage = " + saveIndexDefineCollage);
      L.e("TAG_FRAME", "saveTotalCollageItemContainer = " + saveTotalCollageItemContainer);
      L.e("TAG_FRAME", "indexDefineCollage = " + indexDefineCollage);
      L.e("TAG_FRAME", "totalCollageItemContainer = " + totalCollageItemContainer);
      L.e("TAG_FRAME", "=============================================================");
      if (saveIndexDefineCollage != indexDefineCollage
          || saveTotalCollageItemContainer != totalCollageItemContainer) {
        if (saveTotalCollageItemContainer != totalCollageItemContainer) {
          managerCollage.totalCollageItemContainerChange(totalCollageItemContainer,
              indexDefineCollage);
        }
        if (saveIndexDefineCollage != indexDefineCollage) {
          managerCollage.indexDefineCollageChange(indexDefineCollage);
        }
      }
    }
  }

  @Override
  public void OnSizeChange(int size) {
    isSave = false;
    managerCollage.sizeChange(size);
  }

  @Override
  public void OnCornerChange(int corner) {
    isSave = false;
    managerCollage.cornerChange(corner);
  }

  @Override
  public void OnSpaceChange(int space) {
    isSave = false;
    managerCollage.spaceChange(space);
  }

  /**
   * Color.parseColor throws IllegalArgumentException for a string it cannot parse. Only this
   * overload marks the work unsaved; the int overload applies the colour as it is.
   */
  public void setCollageBackgroundColor(String color) {
    isSave = false;
    setCollageBackgroundColor(Color.parseColor(color));
  }

  public void setCollageBackgroundColor(int color) {
    viewBackgroundCollage.setBackgroundColor(color);
    managerCollage.setBackgroundColorCollage(color);
  }

  /**
   * The blurred path scales the bitmap to a SCREEN.width square and uses it as is. The other path
   * tiles the bitmap across the view and renders that tiling at the view's current size for
   * ManagerCollage, so it needs the view laid out: a zero width or height makes
   * Bitmap.createBitmap throw.
   */
  private void setCollageBackgroundPhoto(Bitmap bitmap, boolean isGaussian) {
    isSave = false;
    if (isGaussian) {
      bitmap = UtilLib.getInstance().getResizedBitmap(bitmap, SCREEN.width, SCREEN.width);
      managerCollage.setBackgroundBitmapCollage(bitmap);
      BitmapDrawable b = new BitmapDrawable(getResources(), bitmap);
      viewBackgroundCollage.setBackground(b);
      L.e(TAG, "Blur for background");
    } else {
      BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
      drawable.setTileModeX(Shader.TileMode.REPEAT);
      drawable.setTileModeY(Shader.TileMode.REPEAT);
      viewBackgroundCollage.setBackground(drawable);
      int width = viewBackgroundCollage.getWidth();
      int height = viewBackgroundCollage.getHeight();
      Bitmap bitmapOutBorder = Bitmap.createBitmap(width, height,
              Bitmap.Config.ARGB_8888);
      // Draw the drawable in a canvas
      Canvas canvas = new Canvas(bitmapOutBorder);
      drawable.setBounds(0, 0, width, height);
      drawable.draw(canvas);
      managerCollage.setBackgroundBitmapCollage(bitmapOutBorder);
    }
  }

  /**
   * Also makes the background view visible, since it is only sized once a mode is known.
   */
  private void resizeBackgroundCollage(int w, int h) {
    viewBackgroundCollage.getLayoutParams().width = w;
    viewBackgroundCollage.getLayoutParams().height = h;
    viewBackgroundCollage.setVisibility(View.VISIBLE);
  }

  /**
   * The dialog is built once and reused, which keeps it reachable for the font reload broadcast. A
   * finished text bitmap is added as a TEXT sticker at full alpha and the zoom is reset.
   */
  public void showDialogAddText() {
    if (dialogInputText == null) {
      dialogInputText = new DialogInputText(PhotoEditorActivity.this, new IBitmap() {
        @Override
        public void onCompleted(Bitmap resource) {
          if (resource != null) {
            loadSticker(resource, 255, true);
            unScalePhotoMain();
            isSave = false;
          }
        }
      });
    }
    dialogInputText.showDialog();
    toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
  }

  /**
   * Skipped while a download is running. A repeat of the last URL is downloaded again only when
   * changePhoto is true.
   */
  public void downloadBackground(String url, boolean changePhoto) {
    if (!isDownloadResourceDone) return;
    if (changePhoto || !urlItemBackgroundClick.equals(url)) {
      urlItemBackgroundClick = url;
      downloadResource(url, Download.BACKGROUND);
    }
  }

  public boolean isSortTab() {
    return isSortTab;
  }

  public TypePhotoEditor getTypePhotoNeedEdit() {
    return typePhotoNeedEdit;
  }

  public void showToolOnTop(boolean isShow) {
    L.d(TAG, "======>> showToolOnTop: " + isShow);
    if (toolsTop != null) {
      toolsTop.setVisibleLayoutTopPhotoEditor(isShow ? View.VISIBLE : View.GONE);
    }
  }

  public ToolsTop getToolsTop() {
    return toolsTop;
  }

  /**
   * In editor mode this also calls showPhotoFilter(false), which swaps the overlay to its mask
   * image.
   */
  private void showStickerBar(boolean isDisplay) {
    if (toolsSticker != null) {
      toolsSticker.setVisibleLayout(isDisplay ? View.VISIBLE : View.GONE);
    }
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
      showPhotoFilter(false);
    }
  }

  public ToolsSticker getToolsSticker() {
    return toolsSticker;
  }

  /**
   * Only editor mode clears stickers; collage and frame keep them as a separate layer.
   */
  public void removeAllStickers() {
    if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
      stickerView.removeAllStickers();
    }
  }

  /**
   * Set just before the picker opens from the background list, read by handlerPickPhotos and
   * cleared in onActivityResult.
   */
  private boolean isPickBackground = false;

  public void nextPicListImageForListBackground() {
    isPickBackground = true;
    pickPhotoMain(1);
  }

  /**
   * CLEAR_TOP with SINGLE_TOP brings an existing menu instance to the front and removes the
   * activities above it; this screen then finishes.
   */
  public void gotoMenuScreen() {
    Intent intent = new Intent(this, MenuActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    finish();
  }


  /**
   * Built once with the fixed extras; the sticker page index is refreshed from preferences on
   * every launch, so the sticker screen reopens on the last page used.
   */
  private Intent intentSticker = null;

  private int getLastIndexStickerPage() {
    return SharePrefUtils.getInt("STICKER_INDEX_PAGE", 0);
  }

  private Intent getStickerIntent() {
    if (intentSticker == null) {
      intentSticker = new Intent(this, StickerActivityWelvaVik.class);
      intentSticker.putExtra("IS_SORT_TAB", isSortTab);
      intentSticker.putExtra("BUNDLE_KEY_STICKER_FOLDER_API", AppConst.FOLDER_API);
      intentSticker.putExtra("BUNDLE_KEY_COLOR_ITEMS", AppConst.STICKER_COLOR);
      if (isSortTab) {
        intentSticker.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", firstTabIcon);
      }
    }
    intentSticker.putExtra("BUNDLE_KEY_STICKER_INDEX_PAGE", getLastIndexStickerPage());
    return intentSticker;
  }

  private void goStickerScreen() {
    Intent intent = getStickerIntent();
    startActivityForResult(intent, RequestCode.STICKER_SCREEN);
  }

  /**
   * The option is stored so that onActivityResult can pass it to handlerPickPhotos together with
   * the result.
   */
  private void pickPhotoMain(int option) {
    ACTION_PICK_PHOTO = option;
    Intent intent = new Intent(this, PickImageExtendsActivity.class);
    intent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConst.MAX_SIZE_SELECT_PHOTO);
    intent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConst.MIN_SIZE_SELECT_PHOTO);
    intent.putExtra("KEY_ACTION", ACTION_PICK_PHOTO);
    startActivityForResult(intent, RequestCode.PICK_IMAGE);
  }

  /**
   * Does nothing while pathFileEditor is empty; otherwise the crop screen receives a file Uri for
   * the current source.
   */
  private void goCropPhotoScreen() {
    if (!TextUtils.isEmpty(pathFileEditor)) {
      L.d(TAG, "PHOTO goCropPhotoScreen: " + pathFileEditor);
      Intent intent = new Intent(this, CropActivity.class);
      intent.putExtra("BUNDLE_KEY_URI_CROP",
          Uri.fromFile(new File(pathFileEditor)));
      startActivityForResult(intent, RequestCode.CROP);
    }
  }

  /**
   * Marks the work saved, so a later Back goes straight to the menu; this activity stays on the
   * back stack beneath the save screen.
   */
  private void goSaveScreen(String pathFile) {
    isSave = true;
    Intent intent = new Intent(this, SavedPhotoActivity.class);
    intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", pathFile);
    startActivity(intent);
  }
}
