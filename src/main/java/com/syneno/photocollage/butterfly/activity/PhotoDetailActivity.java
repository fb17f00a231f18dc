/*
 * Shows the photo files passed in the launching Intent as a swipeable pager, one page per file,
 * opening at the file whose path matches the selected one and keeping an "n / total" counter. A
 * footer lets the user delete the current photo after an in-layout confirm popup, share it, hand
 * it to a set-as chooser, or open it in PhotoEditorActivity. Each action finds its file through
 * the pager's current position. Pages are built only once READ_EXTERNAL_STORAGE is granted, and a
 * delete edits the shared list and then rebuilds the pager from the first page. The ad slot gets a
 * native or a banner ad, chosen by a stored setting.
 */
package com.syneno.photocollage.butterfly.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.AppUtils;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.enums.TypePhotoEditor;
import com.syneno.photocollage.butterfly.fragment.BaseFragment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import lib.admob.AdsControl;
import lib.admob.MyAdMob;
import lib.admob.TypeAdsControl;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoDetailActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        OnCustomClickListener {

    private static final String TAG = "PhotoDetailActivity";
    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored
     * there.
     */
    private static final int REQUEST_CODE_SHOW_PHOTO = 2222;

    @BindView(R.id.pager_photo)
    ViewPager mPager;
    @BindView(R.id.txtShowPageIndex)
    TextView txtShowPageIndex;
    @BindView(R.id.btnBack)
    LinearLayout btnBack;

    @BindView(R.id.image_edit_photo)
    ImageView mImageEdit;
    @BindView(R.id.image_share_photo)
    ImageView mImageShare;
    @BindView(R.id.image_set_wallpaper)
    ImageView mImageSetWallpaper;
    @BindView(R.id.image_delete_photo)
    ImageView mImageDelete;
    @BindView(R.id.linear_root_footer)
    LinearLayout rootFooter;
    @BindView(R.id.layoutAd)
    LinearLayout layoutAd;

    /**
     * Sizes used in resizeToolAction, on the AppConst.SCREEN_ORIGIN_WIDTH x HEIGHT design.
     */
    private static final int ICON_ORIGIN_WIDTH = 139;
    private static final int ICON_ORIGIN_HEIGHT = 117;
    private static final int FOOTER_ORIGIN_HEIGHT = 178;

    /**
     * The adapter removes deleted files from this same list, so getCount and the pager follow
     * every deletion.
     */
    private List<File> mPhotoFiles;
    /**
     * Index of the file whose path equals the IMAGE_SELECTED extra; it stays 0 when no path
     * matches and is reset to 0 after each delete.
     */
    private int mInitialPosition = 0;
    /**
     * Count shown after the slash; set from the list size in onCreate and lowered by one for each
     * successful delete.
     */
    private int total = 0;

    private ListImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        ButterKnife.bind(this);

        resizeToolAction();

        // The delete button uses a scale effect and the other two an alpha effect; all three
        // report to this activity's OnCustomClick.
        UtilLib.getInstance().setOnCustomTouchViewScale(btnDelete, this);
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(btnShare, this);
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(btnSetLiveWallpaper, this);

        // Expects the extras bundle to exist; the list arrives as a Serializable and is cast
        // unchecked to List<File>.
        Bundle extra = getIntent().getExtras();
        String selectedImagePath = extra.getString("IMAGE_SELECTED");
        mPhotoFiles = (List<File>) extra.getSerializable("LIST_PHOTO");
        if (mPhotoFiles != null) {
            L.d(TAG, "INITIAL POSITION: " + mInitialPosition);
            total = mPhotoFiles.size();
            // A linear scan by absolute path where the first match wins; for three files with the
            // second one selected, the pager opens at 1 and shows "2 / 3".
            for (int i = 0; i < total; i++) {
                if (mPhotoFiles.get(i).getAbsolutePath().equals(selectedImagePath)) {
                    mInitialPosition = i;
                    L.d(TAG, "INITIAL POSITION:" + mInitialPosition);
                    break;
                }
            }
            // When the list extra is missing, no adapter is set and the counter keeps its layout
            // text.
            showListPhoto();
        }
        loadAds();
    }

    /**
     * An empty stored string, or any photo-detail type other than NATIVE_SMALL, loads an adaptive
     * banner; NATIVE_SMALL loads a small native ad with the native unit id.
     */
    private void loadAds() {
        LinearLayout ad = layoutAd;
        String dataAds = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
        if (dataAds.isEmpty()) {
            loadBannerAdaptive(ad);
        } else {
            Gson gson = new Gson();
            AdsControl adsControl = gson.fromJson(dataAds, AdsControl.class);
            if (adsControl.getPhotoDetail() == TypeAdsControl.NATIVE_SMALL) {
                MyAdMob.loadNativeSizeSmall(this, ad, null, MyAdMob.keyAdMob.getIdNative());
            } else {
                loadBannerAdaptive(ad);
            }
        }
    }

    private void loadBannerAdaptive(LinearLayout ad) {
        int heightAdaptive = MyAdMob.getHeightAdaptiveBanner(this, ad);
        // A height of 0 leaves the ad container with the height the layout gave it.
        if (heightAdaptive != 0) {// chiều cao thõa mãn
            ad.getLayoutParams().height = heightAdaptive;
        }
        MyAdMob.loadBannerAdaptive(this, ad, MyAdMob.keyAdMob.getIdBanner(), MyAdMob.keyAdMob.getIdBannerDefault(),
                null);
    }

    /**
     * page is 1-based, so callers add 1 to the pager index; total must already reflect deletions.
     */
    private void showPageIndex(int page) {
        String showPage = String.format("%s / %s", page, total);
        txtShowPageIndex.setText(showPage);
    }

    /**
     * Scales footer sizes from design pixels to this screen, widths by screen width and heights by
     * screen height, multiplying before the integer division to keep precision. On a screen
     * exactly as wide as the design, the share and delete icons get 139 px; on one twice as wide,
     * 278 px.
     */
    private void resizeToolAction() {
        DisplayMetrics dm = ExtraUtils.getDisplayInfo();
        int screen_width = dm.widthPixels;
        int screen_height = dm.heightPixels;

        int w = screen_width * ICON_ORIGIN_WIDTH / AppConst.SCREEN_ORIGIN_WIDTH;
        int h = screen_height * ICON_ORIGIN_HEIGHT / AppConst.SCREEN_ORIGIN_HEIGHT;
        ExtraUtils.setLayoutParams(mImageShare, w, h);
        ExtraUtils.setLayoutParams(mImageDelete, w, h);

        // The wallpaper icon keeps the same height h but gets its own width from 176 design units.
        w = screen_width * 176 / AppConst.SCREEN_ORIGIN_WIDTH;
        ExtraUtils.setLayoutParams(mImageSetWallpaper, w, h);

        // h is reused for the footer bar only after the icon sizes have been applied.
        h = screen_height * FOOTER_ORIGIN_HEIGHT / AppConst.SCREEN_ORIGIN_HEIGHT;
        rootFooter.getLayoutParams().height = h;
        // The edit icon reports to the onClick field, since OnCustomClick has no case for it.
        UtilLib.getInstance().setOnCustomTouchViewScale(mImageEdit, onClick);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The permission is checked again directly; the result arrays are not read.
        if (requestCode == REQUEST_CODE_SHOW_PHOTO) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showListPhoto();
                L.e("Click button isPermissionAllow");
            } else {
                // This returns false after a denial marked "don't ask again", so the remember
                // dialog is shown; otherwise the deny dialog offers to ask again.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    L.e("Click button DENIED");
                    AppUtils.showRememberDialog(this);
                } else {
                    L.e("DENIED");
                    showDenyDialog();
                }

            }
        }
    }

    private void showDenyDialog() {
        AppUtils.showDenyDialog(PhotoDetailActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Asking again returns to onRequestPermissionsResult, so the loop repeats until
                // the permission is granted or denied for good.
                requestPermission();
            }
        });
    }

    private void setWallpaper(File file) {

        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("jpg", "image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.text_set_wallpaper)), 1);
    }

    /**
     * Asks the adapter for a new ImageFragment at the pager's current index and returns its file,
     * which is mPhotoFiles at that index; it is not the fragment on screen. mAdapter must already
     * be set, so showListPhoto must have run with a non-empty list.
     */
    private File getCurrentPhoto() {
        ImageFragment currentFragment =
                (ImageFragment) mAdapter.getItem(mPager.getCurrentItem());
        return currentFragment.getImageSource();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open delete confirmation and keeps the activity.
        if (layoutRootPopupConfirmDelete.getVisibility() == View.VISIBLE) {
            layoutRootPopupConfirmDelete.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                REQUEST_CODE_SHOW_PHOTO);
    }

    /**
     * Called from onCreate, after a granted permission and after each delete, and each call builds
     * a new adapter positioned at mInitialPosition. An empty list shows a message and finishes the
     * activity, so deleting the last photo closes the screen. Without the permission, it only asks
     * for it.
     */
    private void showListPhoto() {
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (mPhotoFiles != null && mPhotoFiles.size() > 0) {
                mAdapter = new ListImageAdapter(getSupportFragmentManager());
                mPager.setAdapter(mAdapter);
                mPager.setCurrentItem(mInitialPosition);

                showPageIndex(mInitialPosition + 1);
                // onPageSelected gives a 0-based index, hence the +1 that keeps the counter in
                // step with swipes.
                mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        showPageIndex(position + 1);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } else {
                T.show(R.string.message_no_photo);
                finish();
            }
        } else {
            requestPermission();
        }
    }

    @BindView(R.id.btnDelete)
    LinearLayout btnDelete;
    @BindView(R.id.btnSetLiveWallpaper)
    LinearLayout btnSetLiveWallpaper;
    @BindView(R.id.btnShare)
    LinearLayout btnShare;
    @BindView(R.id.btnNo)
    TextView btnNo;
    @BindView(R.id.btnYes)
    TextView btnYes;

    /**
     * deletePhoto makes this popup visible; its Yes and No buttons, a tap on the popup itself, or
     * back hide it again.
     */
    @BindView(R.id.layoutRootPopupConfirmDelete)
    FrameLayout layoutRootPopupConfirmDelete;


    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btnDelete: {
                // Delete and share run only when the list holds at least one file.
                if (mPhotoFiles != null && mPhotoFiles.size() > 0) {
                    deletePhoto(getCurrentPhoto());
                }
            }
            break;
            case R.id.btnShare: {
                if (mPhotoFiles != null && mPhotoFiles.size() > 0) {
                    File source = getCurrentPhoto();
                    shareImage(source);
                }
            }
            break;
            case R.id.btnSetLiveWallpaper: {
                File source = getCurrentPhoto();
                setWallpaper(source);
            }
            break;
        }
    }

    /**
     * Does nothing when the file no longer exists or the popup is already open, so repeated taps
     * don't stack. Listeners are bound again each time the popup opens, so they capture this file.
     */
    private void deletePhoto(final File file) {
        if (file != null && file.exists()) {
            boolean visiable = (layoutRootPopupConfirmDelete.getVisibility() == View.VISIBLE);
            if (!visiable) {
                layoutRootPopupConfirmDelete.setVisibility(View.VISIBLE);
                layoutRootPopupConfirmDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layoutRootPopupConfirmDelete.setVisibility(View.GONE);
                    }
                });
                UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(btnYes,
                        new OnCustomClickListener() {
                            @Override
                            public void OnCustomClick(View v, MotionEvent event) {
                                // On success, the path is rescanned for the media store and the
                                // page is removed from the shared list. Then total drops by one,
                                // the pager is rebuilt at the first photo, and the static flag
                                // tells the gallery screen that files changed. When delete returns
                                // false, only the popup closes.
                                if (file.delete()) {
                                    ExtraUtils.scanFile(PhotoDetailActivity.this,
                                            file.getAbsolutePath());
                                    T.show(R.string.message_photo_deleted);
                                    mAdapter.removePosition(mPager.getCurrentItem());
                                    mInitialPosition = 0;
                                    total--;
                                    showListPhoto();
                                    PhotoGalleryActivity.FILE_CHANGED = true;
                                }

                                layoutRootPopupConfirmDelete.setVisibility(View.GONE);
                            }
                        });
                UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(btnNo,
                        new OnCustomClickListener() {
                            @Override
                            public void OnCustomClick(View v, MotionEvent event) {
                                layoutRootPopupConfirmDelete.setVisibility(View.GONE);
                            }
                        });

            }
        }
    }

    /**
     * The share text is the message string followed by a store page address built from this app's
     * package name; the image is passed by absolute path.
     */
    private void shareImage(File file) {
        String urlApp = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String shareText = getResources().getString(R.string.message_share) + urlApp;

        UtilLib.getInstance().shareImageAndText(this, file.getAbsolutePath(),
                getString(R.string.app_name), shareText);
    }

    /**
     * Shows one file. The file and context live in fields set by init; newInstance also keeps the
     * file in the arguments, from which a page that the system restores with the no-arg
     * constructor takes it again.
     */
    public static class ImageFragment extends BaseFragment {

        /**
         * Set by init and used for the Glide request; when the page is restored from arguments, it
         * becomes getContext().
         */
        private Context context;
        private File mImageFile;
        private ImageView mImage;

        public ImageFragment() {

        }

        /**
         * Sets the fields directly and also stores the file under IMAGE_FILE, so a restored page
         * can recover it in onViewCreated.
         */
        public static ImageFragment newInstance(Context context, File imageFile) {
            ImageFragment fragment = new ImageFragment();
            fragment.init(context, imageFile);
            Bundle args = new Bundle();
            args.putSerializable("IMAGE_FILE", imageFile);
            fragment.setArguments(args);
            return fragment;
        }

        public void init(Context context, File imageFile) {
            this.context = context;
            mImageFile = imageFile;
        }

        public File getImageSource() {
            return mImageFile;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mImage = new ImageView(getContext());
            // CENTER_INSIDE only scales down, so small images keep their own size, centered.
            mImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            return mImage;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Fields are null after the no-arg constructor, so a restored page takes its file and
            // context from the arguments here.
            if (mImageFile == null && getArguments() != null) {
                init(getContext(), (File) getArguments().getSerializable("IMAGE_FILE"));
            }
            if (mImageFile != null) {
                // RESOURCE caches the decoded, transformed image on disk rather than the source.
                // The placeholder shows until loading ends, and then the image fades in with
                // fade_in.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.mylibsutil_bg_null)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context).load(mImageFile.getAbsolutePath())
                        .apply(requestOptions)
                        .transition(GenericTransitionOptions.<Drawable>with(R.anim.fade_in))
                        .into(mImage);
            }
        }
    }

    /**
     * Pages the shared mPhotoFiles list and creates a fresh ImageFragment for each position asked
     * for.
     */
    private class ListImageAdapter extends FragmentStatePagerAdapter {

        ListImageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Removes the file from the activity's own list and then notifies the pager.
         */
        void removePosition(int position) {
            mPhotoFiles.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(PhotoDetailActivity.this,
                    mPhotoFiles.get(position));
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages, so
         * no page keeps showing a deleted file.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mPhotoFiles.size();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles only the edit icon's id and opens PhotoEditorActivity with the current file's path
     * and the PHOTO_EDITOR type; it needs mAdapter to be set.
     */
    private OnCustomClickListener onClick = new OnCustomClickListener() {
        @Override
        public void OnCustomClick(View v, MotionEvent event) {
            if (v.getId() == R.id.image_edit_photo) {
                String imageSource = getCurrentPhoto().getAbsolutePath();

                Intent intent = new Intent(PhotoDetailActivity.this, PhotoEditorActivity.class);
                intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", imageSource);
                intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR",
                        TypePhotoEditor.PHOTO_EDITOR);

                startActivity(intent);
            }
        }
    };


    /**
     * Set once per instance to the current time in milliseconds, as text.
     */
    public final String keyManagerAd = "" + System.currentTimeMillis();
}
