package com.syneno.photocollage.butterfly.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.AppUtils;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.custom.NonSwipeableViewPager;
import com.syneno.photocollage.butterfly.enums.Redirect;
import com.syneno.photocollage.butterfly.fragment.FrameCategoryFragment;
import com.syneno.photocollage.butterfly.fragment.ListFrameFragment;
import com.syneno.photocollage.butterfly.interfaces.ICommunicateActivity;

import java.util.List;
import java.util.Locale;

import lib.admob.MyAdMob;
import lib.managerstorage.ManagerStorage;
import lib.managerstorage.OnGetStringFromUrlListener;
import lib.mylibutils.model.Data;
import lib.mylibutils.model.PhotoFrames;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 *
 * Hiển thị và xử lý logic danh sách Photo Frames
 *
 */
public class PhotoFrameActivity extends BaseActivity implements ICommunicateActivity {
    /**
     * Intent extra key. When the extra is absent, isMenuGoPhotoFrame stays true and the activity
     * acts as if it was opened from the menu.
     */
    public static final String MENU_GO_PHOTO_FRAME = "MENU_GO_PHOTO_FRAME";

    private static final String TAG = "PhotoFrameActivity";
    // Request Permission code
    private static final int REQUEST_WRITE_STORAGE = 1212;
    // Số trang <category List Frames>, <list Frames>
    private static final int MAX_PAGE = 2;

    // Title của trang
    @BindView(R.id.txtTitle)
    TextView textTitle;

    // Button trở về màn hình trước
    @BindView(R.id.btnBack)
    LinearLayout btnBack;

    // Layout Ads
    @BindView(R.id.layoutAd)
    LinearLayout layoutAd;
    @BindView(R.id.rootLayoutLoadingAdLager)
    LinearLayout rootLayoutLoadingAdLager;

    // ViewPager
    @BindView(R.id.pager_frames)
    NonSwipeableViewPager mViewPager;

    // <Category Folder> được chọn                  <=> Chứa Data của Category để load từng frame
    private PhotoFrames mPhotoCategorySelected;

    // Data <PhotoFrames> được chọn                 <=> Gửi đi lưu & trả về Sace Image Frames
    private PhotoFrames mPhotoFrameSelected;

    // Khi cập nhật list Frame <Folder Grid click>  <=> Cần send đi trả về ở danh sách <Frame Fragment>
    private int mPhotoFramePosition;
    // Check từ <MenuActivity> tới Activity?
    private boolean isMenuGoPhotoFrame = true;

    // List các <PhotoFrames> Category
    private List<PhotoFrames> arrData;
    private String mJsonCached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);
        ButterKnife.bind(this);
        
        // The extras are null when the activity was started without extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isMenuGoPhotoFrame = extras.getBoolean(MENU_GO_PHOTO_FRAME, true);
        }

        setPageTitle(getString(R.string.text_title_photo_frames));

        btnBack.setOnClickListener(view -> onBackPressed());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageSelected(int position) {
                // Page 0 is the category list and page 1 is the frame list of the chosen category.
                // The title follows the page.
                if (position == 0) {
                    setPageTitle(getString(R.string.text_title_photo_frames));
                } else {
                    // If no category has been chosen yet, the previous title stays.
                    if (mPhotoCategorySelected != null) {
                        setPageTitle(mPhotoCategorySelected.getName());
                    }
                }
            }
        });

        loadPhotoFrames();

        MyAdMob.loadNativeSizeLager(PhotoFrameActivity.this
                , layoutAd
                , rootLayoutLoadingAdLager
                , MyAdMob.keyAdMob.getIdNative());
    }

    /**
     * <p>
     *     - Nếu đã Cached Frames -> LOAD Frames from Cached
     *     - Nếu chưa Cached Frames -> LOAD Frames from Network
     * </p>
     */
    private void loadPhotoFrames() {
        // Cache first. With a cached list the screen shows it at once, and this open only counts
        // toward a background refresh. The network is needed only when nothing is cached; without
        // it the activity closes.
        mJsonCached = getFrameDataFromCached();
        if (!TextUtils.isEmpty(mJsonCached)) {
            // A background refresh only rewrites the cache. The list on screen changes on a later
            // open, not this one.
            loadDataFromCache();

            // Update
            updateRequestListCategoryFrames();
        } else {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                // Load data from json list
                getListCategoryFrames();
            } else {
                T.show(R.string.message_not_connect_network);
                finish();
            }
        }
    }

    /**
     * Load danh sách <List<PhotoFrames>> từ Caching
     */
    private void loadDataFromCache(){
        // Re-reads the preference, so the field matches what is stored at this moment.
        mJsonCached = getFrameDataFromCached();
        L.d(TAG, "LOAD [PHOTO FRAMES] FROM CACHED");

        Gson gs = new Gson();
        Data data = gs.fromJson(mJsonCached, Data.class);
        // Load data object to <mPhotoCategoryFolder>
        arrData = data.getListPhotoFrames();
        setFramesAdapter();
    }

    /**
     * @param title - Tên của trang
     */
    private void setPageTitle(String title) {
        textTitle.setText(title);
    }

    /**
     * Gọi REQUEST lên Server để lấy List <PhotoFrames>
     */
    private void getListCategoryFrames() {
        L.d(TAG, "getListCategoryFrames STARTING...");
        UtilLib.getInstance().showLoading(this);

        //ready json get from url
        ManagerStorage.getStringFromUrl(this, "/API/" + AppConst.FOLDER_API + "/frame.json", new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String json) {
                // A null or empty response only hides the loading; it changes and caches nothing.
                UtilLib.getInstance().hideLoading();
                if (json != null && json.length() > 0) {
                    // Parse json
                    Gson gs = new Gson();
                    Data data = gs.fromJson(json, Data.class);
                    // Load data object to <mPhotoCategoryFolder>
                    arrData = data.getListPhotoFrames();

                    Gson gson_cache = new Gson();
                    // This re-serialized copy only feeds the log line. The raw response is what
                    // gets cached below.
                    String json_cache = gson_cache.toJson(data);
                    L.d(TAG, "json str = " + json);
                    L.d(TAG, "json cache = " + json_cache);
                    // Cache json str
                    cacheFramesData(json);
                    // Load frames adapter
                    setFramesAdapter();
                }
            }

            @Override
            public void OnFailListener() {
                L.d(TAG, "getListCategoryFrames failed > ");
                UtilLib.getInstance().hideLoading();
                // Falls back to any cache written since loadPhotoFrames found it empty. With none,
                // the activity closes.
                mJsonCached = getFrameDataFromCached();
                if (!TextUtils.isEmpty(mJsonCached)) {
                    L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
                    Gson gs = new Gson();
                    Data data = gs.fromJson(mJsonCached, Data.class);
                    // Load data object to <mPhotoCategoryFolder>
                    arrData = data.getListPhotoFrames();
                    setFramesAdapter();
                } else {
                    T.show(R.string.message_not_connect_network);
                    finish();
                }
            }
        });
    }

    /**
     * REQUEST COUNTER SAU MỖI SỐ LẦN LOAD FRAMES
     */
    private void updateRequestListCategoryFrames() {
        // Counts cached opens since the last refresh. Values 0 to 4 are only incremented; at 5 the
        // list is refetched. With steady success the server is hit on every sixth cached open
        // (counts 0, 1, 2, 3, 4, then a fetch at 5).
        int numRequest = SharePrefUtils.getInt("COUNT_REQUEST_UPDATE_LIST_FRAMES", 0);
        if (numRequest < 5) {
            numRequest++;
            SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_FRAMES", numRequest);
        } else {
            ManagerStorage.getStringFromUrl(this, "/API/" + AppConst.FOLDER_API + "/frame.json", new OnGetStringFromUrlListener() {
                @Override
                public void OnSuccessListener(String json) {
                    if (json != null && json.length() > 0) {
                        cacheFramesData(json);
                        // The reset happens only on a non-empty response. After a failure the
                        // counter stays at 5, so every later open retries.
                        SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_FRAMES", 0);
                    }
                }

                @Override
                public void OnFailListener() {

                }
            });
        }
    }

    /**
     * <p>
     *     Cached danh sách Frames
     *     <String> JSON <PhotoFrames>
     * </p>
     */
    private void cacheFramesData(String jsonCached) {
        // Stores the raw JSON string. Reading it back gives "" when nothing was stored, and
        // callers treat that as no cache.
        SharePrefUtils.putString("CACHE_FRAMES", jsonCached);
    }

    private String getFrameDataFromCached() {
        return SharePrefUtils.getString("CACHE_FRAMES", "");
    }

    /**
     * Back Pressed
     */
    @Override
    public void onBackPressed() {
        // Back on the frame page returns to the categories. Back on the category page leaves with
        // RESULT_CANCELED.
        if (mViewPager.getCurrentItem() == 0) {
            setResult(RESULT_CANCELED);
            gotoHome();
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Back trở về màn hình gốc <Home>
     */
    private void gotoHome() {
        // When not opened from the menu, the menu is started as the only activity in a fresh task,
        // so back cannot reach earlier screens.
        if (!isMenuGoPhotoFrame) {
            Intent intent = new Intent(PhotoFrameActivity.this, MenuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        finish();
    }

    /**
     * <p>
     *     Adapter cho lựa chọn category nhóm Frames
     *     Cấu trúc <Fragment> tương tự có thể tái sử dụng
     * </p>
     */
    private class ListCategoryFrameAdapter extends FragmentPagerAdapter {

        public ListCategoryFrameAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs
            // about once per page. Page 0 gets arrData as it was at that moment. Page 1 reads the
            // chosen category through getDataFromActivity rather than an argument.
            switch (position) {
                case 0:
                    L.d(TAG, "CLICK 1");
                    return FrameCategoryFragment.newInstance(PhotoFrameActivity.this, arrData, PhotoFrameActivity.this);
                default:
                    L.d(TAG, "CLICK 2");
                    return ListFrameFragment.newInstance(PhotoFrameActivity.this, PhotoFrameActivity.this);
            }
        }

        @Override
        public int getCount() {
            return MAX_PAGE;
        }
    }

    private void setFramesAdapter() {
        // Check
        if (arrData == null || arrData.isEmpty()) return;

        ListCategoryFrameAdapter adapter = new ListCategoryFrameAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    /**
     * Next about page -> <List Frames>
     */
    private void nextToListFrame() {
        mViewPager.setCurrentItem(1);
    }

    /**
     * Gửi locate <Path> Image Frames về Activity gọi
     * @param path - Path của <Frame> được dowload từ Server và Cache
     */
    private void finishActivityAndReturn(String path) {
        Intent data = new Intent();
        data.putExtra("BUNDLE_KEY_FRAME_PATH", path);
        // Requires a category to have been chosen first. The frame index is written into that
        // category object so the caller receives both in one extra.
        mPhotoCategorySelected.setPhotoFramePosition(mPhotoFramePosition);
        data.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Lưu <Frame> PNG được select từ Server về local
     * @param itemToSave        - <PhotoFrames> item lưu thông tin <category> Frames được chọn
     * @param position          - Vị trí của Frame Item trong <category> Frames
     */
    private void savePhotoFrameToTemp(final PhotoFrames itemToSave, final int position) {
        ExtraUtils.createFolder(AppConst.ROOT_SAVE_FRAMES);

        UtilLib.getInstance().showLoadingWithMessage(this, getString(R.string.message_download));
        // The image address is built from the category folder and the frame index. For example,
        // folder "x" with index 3 requests ".../frames%2Fx%2Fframe_3.png".
        ExtraUtils.downloadImage(this
                , "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/frames%2F"
                        + itemToSave.getFolder() + "%2Fframe_" + position + ".png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
                , new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                UtilLib.getInstance().hideLoading();
                // The format must take the folder string and then the index, in that order. The
                // same pair names both the downloaded frame and the saved file.
                String path = String.format(Locale.getDefault(), AppConst.SAVE_PHOTO_FRAMES_PATH,
                        itemToSave.getFolder(), position);

                boolean isSuccess = ExtraUtils.saveBitmapToPNG(bitmap, path);
                if (isSuccess) {
                    finishActivityAndReturn(path);
                } else {
                    // The network is checked after the failure only to choose which message to
                    // show.
                    if (!UtilLib.getInstance().haveNetworkConnection(getBaseContext())) {
                        T.show(R.string.message_not_connect_network);
                    } else {
                        T.show(R.string.error_save_image);
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                UtilLib.getInstance().hideLoading();
                if (!UtilLib.getInstance().haveNetworkConnection(getBaseContext())) {
                    T.show(R.string.message_not_connect_network);
                } else {
                    T.show(R.string.error_save_image);
                }
            }

            @Override
            public void onLoadCleared() {
                // Hides the dialog when the load is cleared, so it never stays up without a
                // result.
                UtilLib.getInstance().hideLoading();
            }
        });
    }

    /**
     * <p>
     *     Đồng bộ dữ liệu gửi về từ <List Frames Fragment> về <PhotoFrameActivity>
     *      <Lưu ý> không phải <Category Folder>
     * </p>
     * @param type              - Kiểu gọi tới tương tứng với <Categoty Folder>, <Frame Grid>
     * @param value             - <Object> truyền về
     * @param index             - Vị trí trong <Grid> đc click truyền về <Activity>
     */
    @Override
    public void onPassDataToActivity(Redirect type, Object value, int index) {
        // Values that are not PhotoFrames are dropped silently for every type.
        if (!(value instanceof PhotoFrames)) return;

        switch (type) {
            // <Category Folder> Click
            case FRAME_CATEGORY_CLICK:
                mPhotoCategorySelected = (PhotoFrames) value;
                L.e(TAG, "mPhotoCategorySelected = " + mPhotoCategorySelected.toString());
                L.e(TAG, "getTotalImage = " + mPhotoCategorySelected.getTotalImage());
                L.e(TAG, "mPhotoCategorySelected = " + mPhotoCategorySelected.toString());
                nextToListFrame();
                break;

            // <Item> Frames trong Grid tương ứng với <Category Folder> Click
            case PHOTO_FRAME_ITEM_CLICK:
                // The selection is stored before the permission check so
                // onRequestPermissionsResult can resume the same download.
                mPhotoFrameSelected = (PhotoFrames) value;
                mPhotoFramePosition = index;
                L.e(TAG, "mPhotoFramePosition = " + mPhotoFramePosition);
                // When permission is missing this only starts the request. The download then runs
                // from onRequestPermissionsResult.
                if (isPermissionAllow(REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
                }
                break;

            default:
                break;
        }
    }

    // Gửi Data từ tới <ListFrameFragment>
    @Override
    public Object getDataFromActivity() {
        // Read by the frame list page. It is null until a category is clicked.
        return mPhotoCategorySelected;
    }

    /**
     * CHECK QUYỀN CỦA GRANT "android.permission.WRITE_EXTERNAL_STORAGE"
     */
    boolean isPermissionAllow(int requestCode, String permission) {
        if (AppUtils.isPermissionAllow(this, permission)) {
            return true;
        } else {
            AppUtils.requestPermission(this, permission, requestCode);
        }
        return false;
    }

    // CALL BACK REQUEST QUYỀN
    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // Re-checks the permission itself instead of reading grantResults.
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openAppSettings();
            } else {
                // Otherwise the reason is explained and the permission asked again; that result
                // also lands here.
                showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
            }
        }
    }

    private void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(PhotoFrameActivity.this, permission, requestCode);
            }
        }, null);
    }

    /**
     * Open App setting
     */
    private void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(PhotoFrameActivity.this, getPackageName());
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
