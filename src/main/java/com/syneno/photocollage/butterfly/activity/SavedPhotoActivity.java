/*
 * Shows a just-saved photo with its storage path and offers ways to use it: sharing to several
 * apps, setting it as wallpaper, opening it in a viewer, or starting the frame or tattoo editor
 * with it. onCreate binds the views, runs the rate prompt and sizing, reads the saved path from
 * the launching intent and derives a file-URI string from it; click handlers then use both
 * strings. A horizontal list of other apps is filled from JSON cached in shared preferences and
 * refreshed from a remote API on a call counter. Leaving goes through a confirm dialog or, for
 * Home, a percentage-gated interstitial ad.
 */
package com.syneno.photocollage.butterfly.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.welvavik.enums.SortTabIcon;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.RequestCode;
import com.syneno.photocollage.butterfly.adapter.MoreAppAdapter;
import com.syneno.photocollage.butterfly.components.Share;
import com.syneno.photocollage.butterfly.dialog.DialogRateApp;
import com.syneno.photocollage.butterfly.enums.TypePhotoEditor;
import com.syneno.photocollage.butterfly.obj.ListMoreApp;

import java.io.File;
import java.lang.reflect.Method;

import lib.admob.AdsControl;
import lib.admob.MyAdMob;
import lib.admob.OnContinueListener;
import lib.managerstorage.ManagerStorage;
import lib.managerstorage.OnGetStringFromUrlListener;
import lib.mylibutils.MyLog;
import lib.mylibutils.model.PhotoFrames;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class SavedPhotoActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener {
	private static final String TAG = "SavedPhotoActivity";
	@BindView(R.id.layoutAdSaved)
	LinearLayout mLayoutAd;
	public final String keyManagerAd1 = System.currentTimeMillis() + "1";
	public final String keyManagerAd2 = System.currentTimeMillis() + "2";
	@BindView(R.id.image_photo_saved)
	ImageView imagePhotoSaved;
	@BindView(R.id.text_save_path)
	TextView textPhotoPath;
	@BindView(R.id.btnShareGooglePlus)
	LinearLayout btnShareGooglePlus;
	@BindView(R.id.iconShareGooglePlus)
	ImageView iconShareGooglePlus;
	@BindView(R.id.btnShareFacebook)
	LinearLayout btnShareFacebook;
	@BindView(R.id.btnShareInstagram)
	LinearLayout btnShareInstagram;
	@BindView(R.id.iconShareFacebook)
	ImageView iconShareFacebook;
	@BindView(R.id.iconShareInstagram)
	ImageView iconShareInstagram;
	@BindView(R.id.btnShareTwitter)
	LinearLayout btnShareTwitter;
	@BindView(R.id.btnShareMessageDefault)
	LinearLayout btnShareMessageDefault;
	@BindView(R.id.btnShareMessageFacebook)
	LinearLayout btnShareMessageFacebook;
	@BindView(R.id.btnShareMessageMore)
	LinearLayout btnShareMessageMore;
	@BindView(R.id.iconShareTwitter)
	ImageView iconShareTwitter;
	@BindView(R.id.iconShareMessageDefault)
	ImageView iconShareMessageDefault;
	@BindView(R.id.iconShareMessageFacebook)
	ImageView iconShareMessageFacebook;
	@BindView(R.id.iconShareMessageMore)
	ImageView iconShareMessageMore;
	@BindView(R.id.layoutAdRecommendedSave)
	LinearLayout layoutAdRecommendedSave;
	@BindView(R.id.rootLayoutLoadingAdLager)
	LinearLayout rootLayoutLoadingAdLager;
	@BindView(R.id.iconWallpaper)
	ImageView iconWallpaper;
	@BindView(R.id.btnSetLiveWallpaper)
	TextView btnSetLiveWallpaper;
	@BindView(R.id.btnHome)
	ImageView btnHome;
	@BindView(R.id.btnBack)
	LinearLayout btnBack;
	@BindView(R.id.btnTryItOutPhotoFrame)
	TextView btnTryItOutPhotoFrame;
	@BindView(R.id.btnTryItOutTattooDesign)
	TextView btnTryItOutTattooDesign;
	@BindView(R.id.listMoreAppsRecyclerView)
	RecyclerView listMoreAppsRecyclerView;
	@BindView(R.id.loadingTopAppsSavePhoto)
	SpinKitView loadingTopApps;
	@BindView(R.id.mainViewSavePhoto)
	LinearLayout mainViewSavePhoto;
	@BindView(R.id.layoutHorizontalButtonShare)
	HorizontalScrollView layoutHorizontalButtonShare;
	private String fullPathSave = "";
	private Share share;

	private String mPhotoSavedPath;

	private static final int ICON_ORIGIN_HEIGHT = 117;
	private static final int ICON_ORIGIN_WIDTH = 139;
	private static final int FOOTER_ORIGIN_HEIGHT = 133;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved_photo);
		// Binding must come before init(), because init() and resizeAll() read the bound views'
		// layout params and drawables.
		ButterKnife.bind(this);
		init();
		// The extra must be present: a null path makes the replace call below throw a
		// NullPointerException.
		mPhotoSavedPath = getIntent().getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
		// The raw path is used for Glide, viewing, wallpaper and the editor, while this file-URI
		// form is what every Share method receives.
		fullPathSave = "file:///" + mPhotoSavedPath;
		share = new Share();
		// Every "mnt/" substring is dropped for display only, e.g. "/mnt/sdcard/a.jpg" is shown as
		// "/sdcard/a.jpg".
		String pathLabel = mPhotoSavedPath.replace("mnt/", "");
		String title = String.format(getString(R.string.title_path), pathLabel);
		textPhotoPath.setText(title);
		showPhoto();

		// Back, Home and the seven share buttons get scale touch feedback and the photo gets alpha
		// feedback; the helper reports touches through OnCustomClick, which forwards them to
		// onClick, so one switch handles every button.
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBack, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnHome, this);

		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareFacebook, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareInstagram, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageDefault, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareGooglePlus, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageFacebook, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageMore, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareTwitter, this);

		UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(imagePhotoSaved, this);
		btnSetLiveWallpaper.setOnClickListener(this);
		btnTryItOutTattooDesign.setOnClickListener(this);
		btnTryItOutPhotoFrame.setOnClickListener(this);

		// Runs before the ad load; it may show cached data at once or wait for a network response.
		loadMoreApp();

		MyAdMob.loadNativeSizeLager(this, layoutAdRecommendedSave, rootLayoutLoadingAdLager, MyAdMob.keyAdMob.getIdNative());

	}


	/**
	 * Decides whether to show the rate dialog and then sizes the views; it uses only bound views,
	 * so it can run before the saved path is read.
	 */
	private void init() {
		// FIRST_SHOW_RATE defaults to true, so the very first visit always shows the dialog and
		// then clears the flag for later visits.
		if (getFirstShowCached()) {
			showRateAppDialog();
			setFirstShowRateCached();
		} else {
			// On later visits the dialog shows only when the random index is 0 and the user has
			// not yet clicked in the dialog, which sets RATE_APP_CACHED.
			int rd = UtilLib.getInstance().getRandomIndex(0, 2);
			if (rd == 0 && !getRateCached()) {
				showRateAppDialog();
			}
		}

		resizeAll();

        imagePhotoSaved.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	private void resizeAll() {
		// The preview is a square of 30% of the screen width, e.g. 1080 px wide gives 324 x 324.
		float widthImageSaved = (SCREEN.width / 100.0f) * 30.0f;
		imagePhotoSaved.getLayoutParams().width = (int) widthImageSaved;
		imagePhotoSaved.getLayoutParams().height = (int) widthImageSaved;


		// The scroll view has no width until it is laid out, so the share buttons are sized in a
		// global layout callback instead of here.
		layoutHorizontalButtonShare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				float widthLayoutHorizontalButtonShare = layoutHorizontalButtonShare.getWidth();
				L.e(TAG, "width = " + widthLayoutHorizontalButtonShare);
				// About four and a half buttons fit the visible width, e.g. 900 px gives 200 px
				// buttons and, below, 160 px icons (80%).
				float widthButton = widthLayoutHorizontalButtonShare / 4.5f;
				// All seven share buttons get this same LayoutParams object, and all seven icons
				// share iconLayoutParams, so a later change to one button's or icon's params
				// resizes every one of them.
				LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) btnShareFacebook.getLayoutParams();
				buttonLayoutParams.width = (int) widthButton;
				buttonLayoutParams.height = (int) widthButton;

				btnShareTwitter.setLayoutParams(buttonLayoutParams);
				btnShareFacebook.setLayoutParams(buttonLayoutParams);
				btnShareInstagram.setLayoutParams(buttonLayoutParams);
				btnShareMessageDefault.setLayoutParams(buttonLayoutParams);
				btnShareGooglePlus.setLayoutParams(buttonLayoutParams);
				btnShareMessageFacebook.setLayoutParams(buttonLayoutParams);
				btnShareMessageMore.setLayoutParams(buttonLayoutParams);

				float widthIconButton = widthButton / 100 * 80;

				LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconShareFacebook.getLayoutParams();
				iconLayoutParams.width = (int) widthIconButton;
				iconLayoutParams.height = (int) widthIconButton;

				iconShareTwitter.setLayoutParams(iconLayoutParams);
				iconShareFacebook.setLayoutParams(iconLayoutParams);
				iconShareInstagram.setLayoutParams(iconLayoutParams);
				iconShareMessageDefault.setLayoutParams(iconLayoutParams);
				iconShareGooglePlus.setLayoutParams(iconLayoutParams);
				iconShareMessageFacebook.setLayoutParams(iconLayoutParams);
				iconShareMessageMore.setLayoutParams(iconLayoutParams);

				L.e(TAG, "widthButton = " + widthIconButton);

				// Removing the listener makes the sizing run once; the setLayoutParams calls above
				// request another layout, which would otherwise fire this callback again.
				ExtraUtils.removeGlobalOnLayoutListener(layoutHorizontalButtonShare, this);
			}
		});

		// The wallpaper icon is 20% of the display width, with its height scaled to keep the
		// drawable's aspect ratio, e.g. 1080 px display and a 100 x 50 drawable give 216 x 108.
		float widthIconWallpaper = ((float) (ExtraUtils.getDisplayInfo().widthPixels) / 100) * 20;
		float heightIconWallpaper = (iconWallpaper.getDrawable().getIntrinsicHeight() * widthIconWallpaper) / iconWallpaper.getDrawable().getIntrinsicWidth();
		iconWallpaper.getLayoutParams().width = (int) (widthIconWallpaper);
		iconWallpaper.getLayoutParams().height = (int) (heightIconWallpaper);
	}

	private void showPhoto() {

		// RESOURCE caches the decoded, transformed image rather than the source file; the
		// placeholder shows until loading ends, and the fade-in animation runs when it appears.
		Glide.with(this).load(mPhotoSavedPath).placeholder(R.drawable.mylibsutil_bg_null)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.transition(GenericTransitionOptions.with(R.anim.fade_in))
				.into(imagePhotoSaved);
	}

	/**
	 * Shares the image with a message that ends in a Play Store link built from this app's package
	 * name, through the system share flow rather than a specific app.
	 */
	private void shareImage() {
		String pakageName = getPackageName();
		String linkStore = "https://play.google.com/store/apps/details?id=" + pakageName;
		String textShareString = getResources().getString(R.string.message_share) + linkStore;
		UtilLib.getInstance().shareImageAndText(this, mPhotoSavedPath, getString(R.string.app_name), textShareString);
	}

	private void setPhotoWallpaper() {
		// The StrictMode method is looked up by reflection; any failure is only printed, and the
		// chooser is still started.
		if (ExtraUtils.getCurrentSdkVersion() >= 24) {
			try {
				// allow file:// URIs to be passed to other apps
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);

		Uri uri = Uri.fromFile(new File(mPhotoSavedPath));
		attachIntent.setDataAndType(uri, "image/*");
		attachIntent.putExtra("jpg", "image/*");
		// Request code 1 is not handled in onActivityResult, which only reacts to
		// PHOTO_FRAMES_SCREEN, so the wallpaper result is ignored.
		startActivityForResult(Intent.createChooser(attachIntent, getString(R.string.text_set_wallpaper)), 1);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btnBack:
				onBackPressed();
				break;
			case R.id.btnHome:
				// With no ad-control JSON stored, the interstitial is always tried before going
				// home; gotoHome runs from the continue callback so navigation waits for the ad.
				String data = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
				if (data.isEmpty()) {
					MyAdMob.showInterstitial(new OnContinueListener() {
						@Override
						public void onContinue() {
							gotoHome();
						}
					});
				} else {
					AdsControl adsControl = new Gson().fromJson(data, AdsControl.class);
					int percent = UtilLib.getInstance().getRandomIndex(1, 100);
					MyLog.d("RANDOM_SHOW", "getPercentInterstitialHomeSavePhoto percent = " + percent);

					// A draw at or below the stored percent shows the ad, e.g. with 30 a draw of
					// 25 shows it and a draw of 40 goes home directly.
					if (percent <= adsControl.getPercentInterstitialHomeSavePhoto()) {
						MyAdMob.showInterstitial(new OnContinueListener() {
							@Override
							public void onContinue() {
								gotoHome();
							}
						});
					} else {
						gotoHome();
					}
				}

				break;

			case R.id.btnSetLiveWallpaper:
				setPhotoWallpaper();
				break;
			case R.id.btnShareGooglePlus:
				share.shareGooglePlus(this, fullPathSave);
				break;

			case R.id.btnShareFacebook:
				share.shareFacebook(this, fullPathSave);
				break;

			case R.id.image_photo_saved:
				// An ActivityNotFoundException thrown by showImage, when no app can view the
				// image, becomes a toast instead of a crash.
				try {
					showImage(mPhotoSavedPath);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					T.show(R.string.error_view_photo);
				}
				break;

			case R.id.btnShareTwitter:
				share.shareTwitter(this, fullPathSave);
				break;
			case R.id.btnShareInstagram:
				share.shareInstagram(this, fullPathSave);
				break;
			case R.id.btnShareMessageFacebook:
				share.shareMessages(this, fullPathSave);
				break;
			case R.id.btnShareMessageDefault:
				share.shareSMS(this, fullPathSave);
				break;

			case R.id.btnShareMessageMore:
				shareImage();
				break;
			case R.id.layoutPhotoRecommended:
				UtilLib.getInstance().showDetailApp(this, AppConst.NAME_STORE_VIDEO_MAKER_SAVE);
				break;
			case R.id.btnTryItOutPhotoFrame:
				// The frame picker's result returns through onActivityResult, which continues to
				// the editor.
				Intent intent = new Intent(this, PhotoFrameActivity.class);
				intent.putExtra("MENU_GO_PHOTO_FRAME", false);
				startActivityForResult(intent, RequestCode.PHOTO_FRAMES_SCREEN);
				break;
			// Opens the editor on the saved photo with sorted tabs and the tattoo tab first;
			// unlike the frame path, this screen is not finished and stays on the back stack.
			case R.id.btnTryItOutTattooDesign:
				intent = new Intent(SavedPhotoActivity.this, PhotoEditorActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("BUNDLE_KEY_PATH_FILE_EDITOR", mPhotoSavedPath);
				bundle.putSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR);

				bundle.putBoolean("IS_SORT_TAB", true);
				bundle.putSerializable("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.TATTOO);


				intent.putExtras(bundle);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Back never closes the screen directly; the dialog decides between returning, going home or
	 * staying.
	 */
	@Override public void onBackPressed() {
		showDialogConfirmBack();
	}

	private void showDialogConfirmBack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		builder.setCancelable(true);
		builder.setMessage(R.string.message_confirm_back_to_editor);
		builder.setPositiveButton(R.string.text_button_yes, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNeutralButton(R.string.text_button_home_sticker, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				gotoHome();
			}
		});
		builder.setNegativeButton(R.string.text_button_no, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		// The title feature has to be requested after create() and before show(), because window
		// features cannot be requested once content is set.
		alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	private void showImage(String path) throws ActivityNotFoundException {
		// The exposure check is relaxed before a file URI is handed to another app; the exception
		// from startActivity is left to the caller.
		share.disableExposure();
		Uri uri = Uri.fromFile(new File(path));
		Intent sharingIntent = new Intent(Intent.ACTION_VIEW, uri);
		sharingIntent.setDataAndType(uri, "image/jpeg");
		startActivity(sharingIntent);
	}

	private void gotoHome() {
		Intent intent = new Intent(this, MenuActivity.class);
		// NEW_TASK with CLEAR_TASK drops every activity in the task, so the menu becomes the only
		// screen; finish() ends this one too.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		this.finish();
	}

	private void showRateAppDialog() {
		// The preference is set only through the click listener given to the dialog, which is what
		// stops init() from showing it again.
		new DialogRateApp(this, new View.OnClickListener() {
			@Override public void onClick(View v) {
				setRateCached();
			}
		}).show();
	}

	/**
	 * Adapter for the touch-feedback helper, so its touches run the same switch as normal clicks.
	 */
	@Override public void OnCustomClick(View view, MotionEvent motionEvent) {
		onClick(view);
	}

	private void setRateCached() {
		SharePrefUtils.putBoolean("RATE_APP_CACHED", true);
	}

	private boolean getRateCached() {
		return SharePrefUtils.getBoolean("RATE_APP_CACHED", false);
	}

	private void setFirstShowRateCached() {
		SharePrefUtils.putBoolean("FIRST_SHOW_RATE", false);
	}

	private boolean getFirstShowCached() {
		return SharePrefUtils.getBoolean("FIRST_SHOW_RATE", true);
	}

	private void resetIndexStickerPage() {
		SharePrefUtils.putInt("STICKER_INDEX_PAGE", 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the frame picker's result with data continues; a cancelled picker that returns no
		// data leaves this screen as is.
		if (requestCode == RequestCode.PHOTO_FRAMES_SCREEN && data != null) {
			String pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");

			final PhotoFrames photoFrames = (PhotoFrames) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
			UtilLib.getInstance().getRandomIndex(0, 1);

			goToPhotoEditor(pathFileFrame, photoFrames);

		}
	}

	/**
	 * Hands the chosen frame to the editor in frame mode with no tab sorting, resets the sticker
	 * page index to 0, and closes this screen.
	 */
	private void goToPhotoEditor(String pathFileFrame, PhotoFrames photoFrames) {
		Intent intent = new Intent(this, PhotoEditorActivity.class);
		intent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFileFrame);
		intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", photoFrames);
		intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_FRAME);
		intent.putExtra("IS_SORT_TAB", false);
		intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.NONE);

		startActivity(intent);
		resetIndexStickerPage();
		finish();
	}

	private void loadMoreApp() {
		// Each list item is sized to the screen width divided by 3.7, e.g. 1080 px gives 291 px,
		// so a little more than three and a half items are visible.
		int whItem = (int) (SCREEN.width / 3.7f);
		listMoreAppsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		// Cached JSON is shown at once and then possibly refreshed; without a cache the list waits
		// for the network, and if that fails the spinner stays visible because only
		// fillDataMoreApp hides it.
		if (!SharePrefUtils.getString("DATA_MORE_APP", "").isEmpty()) {
			fillDataMoreApp(whItem);
			MyLog.d(TAG, "loadMoreApp from cache");
			requestUpdateListMoreApp();
		} else {
			requestListMoreApp(whItem);
		}
	}

	private void requestListMoreApp(final int whItem) {
		MyLog.d(TAG, "call requestListMoreApp");
		ManagerStorage.getStringFromUrl(this, AppConst.API_MORE_APP, new OnGetStringFromUrlListener() {
			@Override public void OnSuccessListener(String response) {
				// The response is cached before filling, because fillDataMoreApp reads the list
				// back from preferences rather than from this string.
				SharePrefUtils.putString("DATA_MORE_APP", response);
				MyLog.d(TAG, "requestListMoreApp save data loadMoreApp");

				fillDataMoreApp(whItem);

			}

			@Override public void OnFailListener() {
			}
		});
	}

	// refreshes the cached list only after several calls have been counted
	private void requestUpdateListMoreApp() {
		int countRequestUpdate = SharePrefUtils.getInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", 0);
		MyLog.d(TAG, "call requestUpdateListMoreApp countRequestUpdate = " + countRequestUpdate);
		// The first five calls only raise the counter from 0 to 5; the sixth call fetches. A
		// failed fetch leaves the counter at 5, so every later call fetches again until one
		// succeeds and resets it to 0.
		if (countRequestUpdate < 5) {
			countRequestUpdate++;
			SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", countRequestUpdate);
		} else {
			ManagerStorage.getStringFromUrl(this, AppConst.API_MORE_APP, new OnGetStringFromUrlListener() {
				@Override public void OnSuccessListener(String response) {
					// Only the cache is updated here; the refreshed list appears the next time
					// fillDataMoreApp runs, since the current adapter is not replaced.
					SharePrefUtils.putString("DATA_MORE_APP", response);
					SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_MORE_APP", 0);
					MyLog.d(TAG, "requestUpdateListMoreApp save data loadMoreApp");

				}

				@Override public void OnFailListener() {
				}
			});
		}



	}

	private void fillDataMoreApp(int whItem) {
		// The spinner is hidden before the check, so an empty cache leaves an empty list with no
		// spinner.
		loadingTopApps.setVisibility(View.GONE);
		String data = SharePrefUtils.getString("DATA_MORE_APP", "");
		if (!data.isEmpty()) {
			// The cached string is parsed as ListMoreApp JSON; its app list feeds the adapter
			// together with the item size and a white color value.
			ListMoreApp moreApp = new Gson().fromJson(data, ListMoreApp.class);
			MoreAppAdapter adapter = new MoreAppAdapter(this, moreApp.getList_app(), whItem, "#ffffff");
			listMoreAppsRecyclerView.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
