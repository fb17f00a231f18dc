/*
 * Shows the font packs not yet installed and lets the user download, verify and unpack one.
 * onCreate builds the views, then checkCacheAndFirebaseToRequestFonts shows the list from the
 * preference cache or fetches it from urlAPI. setListFont keeps only packs whose extract folder is
 * missing or incomplete and hands them to FontPackAdapter. A click goes through the storage
 * permission check, an optional interstitial, then downloadFontPack. That method writes the zip to
 * disk, checks its MD5 and extracts it into a folder named by the hash. The fields outZipPath,
 * currentZipUrl and md5Code hold the current download, so a failed or corrupt download can be
 * retried from the error dialog.
 */
package com.privoza.libpackfonts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privoza.libpackfonts.adapter.FontPackAdapter;
import com.privoza.libpackfonts.listener.OnItemFontClick;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lib.admob.AdsControl;
import lib.admob.MyAdMob;
import lib.admob.OnContinueListener;
import lib.managerstorage.ManagerStorage;
import lib.managerstorage.OnGetStringFromUrlListener;
import lib.mylibutils.DownloadProgress;
import lib.mylibutils.MyLog;
import lib.mylibutils.model.Data;
import lib.mylibutils.model.FontPacks;

import mylibsutil.dialog.CommonDialog;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.MD5;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import okhttp3.ResponseBody;

public class FontsManagerActivity extends BaseActivityLibFontPacks implements OnItemFontClick {

    private final static String TAG = "FontsManagerActivity12";

    private RecyclerView listFontPacks;
    /**
     * Set from the PATH_TO_SAVE_FONT extra; each pack is extracted into a subfolder of it named by
     * the pack's MD5 code.
     */
    private String PATH_EXTRACT_FONT = "";
    /**
     * Set from the PATH_TO_SAVE_ZIP extra; downloaded archives are written here as name plus
     * ".zip" and deleted after extraction.
     */
    private String PATH_SAVE_ZIP = "";
    private LinearLayout rootEmptyFonts;
    private LinearLayout imgBack;
    private FrameLayout layoutDownload;
    private SeekBar progressDownload;
    private TextView txtPercent;
    private FontPacks currentPack;
    /**
     * Time the adapter waits before reloading after removing a row; recomputed in onCreate from
     * the item animator's durations.
     */
    private long reloadDelay = 1000;
    private String mJsonCached;
    /**
     * Relative path of the pack list JSON, passed to ManagerStorage for both the first load and
     * the periodic refresh.
     */
    private String urlAPI = "/API/AllPhotoFrames/font.json";
    private static final int REQUEST_CODE_DOWNLOAD_FONT = 1232;
    private String zipFileName;

    /**
     * Set by downloadFontPack together with currentZipUrl and md5Code, so the retry dialog reuses
     * the latest download's values. A second download started before the first ends overwrites all
     * three.
     */
    private String outZipPath; //duong dan cua file zip
    private String currentZipUrl;
    private String md5Code;
    Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_font_packs);
        listFontPacks = findViewById(R.id.list_font_packs);
        rootEmptyFonts = findViewById(R.id.linear_empty_fonts);
        imgBack = findViewById(R.id.btnBackTitleTextOnPhoto);
        layoutDownload = findViewById(R.id.layoutDownload);
        layoutDownload.setVisibility(View.GONE);
        // An empty listener makes the progress overlay clickable, so taps stop there and do not
        // reach the list underneath while a download runs.
        layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        progressDownload = findViewById(R.id.progressDownload);
        txtPercent = findViewById(R.id.txtPercent);

        UtilLib.getInstance().setOnCustomTouchViewScale(imgBack, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View view, MotionEvent event) {
                onBackPressed();
            }
        });

        // Without extras both paths stay empty, so a pack with MD5 "abc" would be extracted to
        // "/abc".
        if (getIntent().getExtras() != null) {
            PATH_EXTRACT_FONT = getIntent().getStringExtra("PATH_TO_SAVE_FONT");
            PATH_SAVE_ZIP = getIntent().getStringExtra("PATH_TO_SAVE_ZIP");
        }

        listFontPacks.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Removal time plus the longer of move and change time, plus 100 ms. With
        // DefaultItemAnimator's defaults of 120 ms removal and 250 ms move and change, this gives
        // 470 ms.
        reloadDelay = animator.getRemoveDuration() + Math.max(animator.getMoveDuration(), animator.getChangeDuration());
        reloadDelay = reloadDelay + 100;
        L.d(TAG, "RELOAD: " + reloadDelay);
        listFontPacks.setItemAnimator(animator);
        checkCacheAndFirebaseToRequestFonts();

        MyAdMob.loadNativeSizeLager(this, findViewById(R.id.layoutAds), null, MyAdMob.keyAdMob.getIdNative());
    }


    /**
     * An empty cache needs a blocking fetch with a loading indicator, or the activity closes when
     * offline. A filled cache is shown at once, and requestUpdateListFontPacks may refresh it in
     * the background.
     */
    private void checkCacheAndFirebaseToRequestFonts() {
        String jsonCached = getListFontDataFromCached();
        if (TextUtils.isEmpty(jsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                cachedReloadFontData(1);
                requestListFontPacks();
            } else {
                T.show(R.string.message_network_not_available);
                finish();
            }
        } else {
            loadDataFromCache();
            requestUpdateListFontPacks();
        }
    }

    /**
     * Reads the same preference key that checkCacheAndFirebaseToRequestFonts just tested, so the
     * fetch branch here is reached only if the cache was emptied in between.
     */
    private void loadDataFromCache() {
        mJsonCached = SharePrefUtils.getString("CACHE_JSON_FONT_DATA", "");
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                requestListFontPacks();
            } else {
                T.show(R.string.message_network_not_available);
                finish();
            }
        } else {
            L.d(TAG, "LOAD [FONTS PACK] FROM CACHED");
            Data data = new Gson().fromJson(mJsonCached, Data.class);
            List<FontPacks> fontPacksList = data.getFontPacks();
            setListFont(fontPacksList);
        }
    }

    /**
     * Every list write goes to CACHE_JSON_FONT_DATA; the first load, the offline fallback and the
     * periodic refresh all read that one key.
     */
    private void cacheData(String json) {
        SharePrefUtils.putString("CACHE_JSON_FONT_DATA", json);
    }

    private String getListFontDataFromCached() {
        return SharePrefUtils.getString("CACHE_JSON_FONT_DATA", "");
    }

    private void cachedReloadFontData(int value) {
        SharePrefUtils.putInt("CACHE_RELOAD_FONT_DATA", value);
    }

    private int getLastCached() {
        return SharePrefUtils.getInt("CACHE_RELOAD_FONT_DATA", 1);
    }


    /**
     * Shows the loading indicator and always hides it in both callbacks. A successful response is
     * shown and cached. A failure falls back to the cache and closes the activity if there is
     * none.
     */
    private void requestListFontPacks() {
        L.d(TAG, "REQUEST LIST FONT PACKS: STARTING.... ");
        UtilLib.getInstance().showLoading(this);
        ManagerStorage.getStringFromUrl(this, urlAPI, new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String json) {
                UtilLib.getInstance().hideLoading();
                // A null or empty body neither changes the cache nor builds the list, so the
                // screen keeps whatever it showed before.
                if (json != null && json.length() > 0) {
                    data = new Gson().fromJson(json, Data.class);
                    // The JSON is parsed into Data and serialised again, so the cache holds Gson's
                    // output for Data, not the raw server text.
                    json = new Gson().toJson(data);
                    cacheData(json);
                    Log.d(TAG, "json = " + json);
                    List<FontPacks> fontPacksList = data.getFontPacks();
                    setListFont(fontPacksList);
                }
            }

            @Override
            public void OnFailListener() {
                UtilLib.getInstance().hideLoading();
                L.d(TAG, "LIST FONT PACKS FAILED: ");
                mJsonCached = SharePrefUtils.getString("CACHE_JSON_FONT_DATA", "");
                if (TextUtils.isEmpty(mJsonCached)) {
                    T.show(R.string.message_network_not_available);
                    finish();
                } else {
                    L.d(TAG, "LOAD FONT PACKS FROM CACHED");
                    Data data = new Gson().fromJson(mJsonCached, Data.class);
                    List<FontPacks> fontPacksList = data.getFontPacks();
                    setListFont(fontPacksList);
                }
            }
        });
    }


    /**
     * Throttles background refreshes with a counter in preferences. Opens one to five only add
     * one, and the sixth does the request. Example: the counter is at 5, the request succeeds, and
     * the counter drops back to 0. A failed request leaves it at 5, so the next open tries again.
     */
    private void requestUpdateListFontPacks() {
        int count = SharePrefUtils.getInt("COUNT_REQUEST_UPDATE_LIST_FONT", 0);
        if (count < 5) {
            count++;
            SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_FONT", count);
        } else {
            ManagerStorage.getStringFromUrl(this, urlAPI, new OnGetStringFromUrlListener() {
                @Override
                public void OnSuccessListener(String json) {
                    if (json != null && json.length() > 0) {
                        data = new Gson().fromJson(json, Data.class);
                        json = new Gson().toJson(data);
                        // Only the cache is updated here; the list on screen keeps the older data
                        // until the activity is opened again.
                        cacheData(json);
                        SharePrefUtils.putInt("COUNT_REQUEST_UPDATE_LIST_FONT", 0);
                    }
                }

                @Override
                public void OnFailListener() {
                }
            });
        }
    }

    /**
     * A pack counts as installed only when its folder exists and holds exactly TOTAL_FONTS
     * entries. With a total of 20, a folder of 19 files sends the pack back to the download list.
     */
    private boolean isValidFontAvailable(String path, int TOTAL_FONTS) {
        File fontsDir = new File(path);
        if (fontsDir.exists()) {
            L.d(TAG, "FOLDER: " + path);
            L.d(TAG, "; total: " + fontsDir.listFiles().length);
        }
        if (fontsDir.exists() && fontsDir.listFiles().length == TOTAL_FONTS) {
            return true;
        }
        return false;
    }

    private String getExtractFontsPath(String nameFolderExtract) {
        return PATH_EXTRACT_FONT + File.separator + nameFolderExtract;
    }

    /**
     * A null list counts as empty, so no adapter is set and the empty-fonts view is shown.
     */
    private void setListFont(List<FontPacks> fontPacksList) {
        List<FontPacks> fontPackDownloads = new ArrayList<>();
        int size = fontPacksList != null ? fontPacksList.size() : 0;
        for (int i = 0; i < size; ++i) {
            FontPacks fontPack = fontPacksList.get(i);
            String extractFontsPath = getExtractFontsPath(fontPack.getMd5Code());
            if (!isValidFontAvailable(extractFontsPath, fontPack.getTotalFonts())) {
                fontPackDownloads.add(fontPack);
            }
        }

        if (fontPackDownloads.isEmpty()) {
            rootEmptyFonts.setVisibility(View.VISIBLE);
        } else {
            rootEmptyFonts.setVisibility(View.GONE);
            FontPackAdapter mFontPackAdapter = new FontPackAdapter(this, fontPackDownloads, this);
            // The adapter gets the empty view and the reload delay so it can handle its own rows
            // after removals.
            mFontPackAdapter.setEmptyFonts(rootEmptyFonts);
            mFontPackAdapter.setDelayReloadTime(reloadDelay);
            listFontPacks.setAdapter(mFontPackAdapter);
        }
    }

    /**
     * currentPack is stored before the permission check, because when permission must be requested
     * the download resumes later from onRequestPermissionsResult.
     */
    @Override
    public void onFontItemClick(FontPacks fontPack, int position) {
        currentPack = fontPack;
        if (requestWritePermissionForDownloadFont()) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                downloadFontsByShowAd(currentPack);
            } else {
                T.show(R.string.message_network_not_available);
            }
        }
    }

    private void downloadFontsByShowAd(FontPacks fontPack) {
        zipFileName = fontPack.getNameZip();
        // Example: with PATH_SAVE_ZIP "/z" and zip name "serif", the archive is saved as
        // "/z/serif.zip".
        final String OUT_ZIP_FILES = PATH_SAVE_ZIP + "/" + fontPack.getNameZip() + ".zip";
        final String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/font%2F"
                + fontPack.getNameZip() + ".zip?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        L.d(TAG, "OUT ZIP FILES: " + OUT_ZIP_FILES);
        showInterstitialForDownloadFont(OUT_ZIP_FILES, url, fontPack.getMd5Code());
    }

    private void showInterstitialForDownloadFont(final String outFileName, final String fileUrl, final String hashCode) {
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            T.show(R.string.message_network_not_available);
            L.d(TAG, "message_not_connect_network");
            return;
        }

        // When no ad control data is cached, the interstitial is always offered first. Otherwise a
        // number from getRandomIndex(1, 100) is compared to the configured percentage.
        final String data = SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "");
        if (data.isEmpty()) {
            MyAdMob.showInterstitial(new OnContinueListener() {
                @Override
                public void onContinue() {
                    downloadFontPack(outFileName, fileUrl, hashCode);
                }
            });
        } else {

            AdsControl adsControl = new Gson().fromJson(data, AdsControl.class);
            int percent = UtilLib.getInstance().getRandomIndex(1, 100);
            MyLog.d("RANDOM_SHOW", "getPercentInterstitialDownloadFont percent = " + percent);
            // Example: with a configured 30, a draw of 25 shows the ad and downloads in
            // onContinue, while a draw of 31 downloads right away.
            if (percent <= adsControl.getPercentInterstitialDownloadFont()) {
                MyAdMob.showInterstitial(new OnContinueListener() {
                    @Override
                    public void onContinue() {
                        downloadFontPack(outFileName, fileUrl, hashCode);
                    }
                });
            } else {
                downloadFontPack(outFileName, fileUrl, hashCode);
            }
        }
    }

    /**
     * Resets the bar and label to 0 each time, so a retry does not start from the last download's
     * percentage.
     */
    private void showDownloadDialog() {
        layoutDownload.setVisibility(View.VISIBLE);
        progressDownload.setProgress(0);
        txtPercent.setText("0");
    }

    /**
     * Hỏi xem có muốn download lại file hay ko
     */

    private void retryDownloadFont(final String outFileName, final String fileUrl, final String hashCode) {
        // Choosing yes restarts the download with the stored values. Choosing no only closes the
        // dialog, and any zip already written is left on disk.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.InfoDialogStyle);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.setTitle(R.string.title_dialog_download_error);
        alertDialogBuilder.setMessage(R.string.message_download_error);
        alertDialogBuilder.setPositiveButton(getString(R.string.text_button_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadFont(outFileName, fileUrl, hashCode);
                            }
                        });
                    }
                });

        alertDialogBuilder.setNegativeButton(getString(R.string.text_button_no), null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void downloadFont(final String outFileName, final String fileUrl, final String hashCode) {
        L.d(TAG, "Start download file: " + fileUrl);
        downloadFontPack(outFileName, fileUrl, hashCode);
    }

    /**
     * Stores the download's path, URL and hash first, because the callbacks and the retry dialog
     * read the fields rather than the parameters. The download itself runs in an AsyncTask's
     * doInBackground.
     */
    private void downloadFontPack(final String outFileName, final String fileUrl, final String hashCode) {
        this.outZipPath = outFileName;
        this.currentZipUrl = fileUrl;
        this.md5Code = hashCode;
        showDownloadDialog();
        L.d(TAG, "Start download currentZipUrl: " + this.currentZipUrl);
        DownloadProgress.ProgressListener callback = new DownloadProgress.ProgressListener() {

            @Override
            public void update(long read, long count, boolean done) {
                // The multiplication happens before the division so the integer result keeps its
                // precision. Example: 512 of 2048 bytes gives 51200 / 2048 = 25.
                int percent = (int) ((read * 100) / count);
                updateProgress(percent);
            }

            @Override
            public void onFailed(int statusCode, String error) {
                L.e(TAG, "ERROR Status Code: " + statusCode + "; " + error);
                // The overlay and dialog are view work, so they are posted to the UI thread
                // because the download callbacks may arrive off it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layoutDownload.setVisibility(View.GONE);
                        retryDownloadFont(outZipPath, currentZipUrl, md5Code);
                    }
                });
            }

            @Override
            public void onResponse(ResponseBody body) {
                // The body is copied to disk before any extraction; a write failure is turned into
                // onFailed(-1, "") below, so it leads to the same retry dialog as a network error.
                boolean result = writeResponseBodyToDisk(outZipPath, body);

                L.d(TAG, "FILE DOWNLOAD SUCCESS > WRITE TO DISK: " + result);
                if (result) {
                    ExtraUtils.createFolder(PATH_EXTRACT_FONT);
                    ExtraUtils.createFolder(PATH_SAVE_ZIP);
                    File zipFile = new File(outZipPath);
                    // Extraction runs in this callback before the overlay is hidden, so the
                    // progress view stays up until unpacking ends.
                    extractZipFile(zipFile, md5Code);
                    hideLoading();
                } else {
                    hideLoading();
                    onFailed(-1, "");
                }

            }
        };


        // execute this when the downloader must be fired
        AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                new DownloadProgress().run(currentZipUrl, callback);
                return null;
            }
        };

        mTask.execute();
    }

    private void updateProgress(final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDownload.setProgress(percent);
                txtPercent.setText(percent + "");
            }
        });
    }

    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutDownload.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Removes any old file at the path first and copies the stream in 4096-byte chunks until read
     * returns -1. An IOException while copying gives false. An IOException while closing in the
     * finally block reaches the outer catch, so it also gives false, even after a full copy.
     */
    private boolean writeResponseBodyToDisk(String outZipPath, ResponseBody body) {
        try {
            ExtraUtils.createFolder(PATH_EXTRACT_FONT);
            ExtraUtils.createFolder(PATH_SAVE_ZIP);

            File outZipFile = new File(outZipPath);
            if (outZipFile.exists()) {
                outZipFile.delete();
            }


            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outZipFile);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();
                L.d(TAG, "File saved to: " + outZipPath);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * A hash mismatch shows the retry dialog and returns early, so the bad zip is kept until the
     * retry overwrites it. After an extraction attempt, successful or failed, the zip is deleted.
     */
    private void extractZipFile(final File f, final String hashCode) {

        // Check MD5 Code
        if (!MD5.checkMD5(hashCode, f)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    retryDownloadFont(outZipPath, currentZipUrl, md5Code);
                }
            });
            return;
        } else {
            L.d(TAG, "ZIP CheckMD5 successful ");
        }

        try {
            // Store unzipped file to app folder
            ExtraUtils.createFolder(PATH_EXTRACT_FONT);
            ExtraUtils.createFolder(PATH_SAVE_ZIP);
            // The extract folder is named by the MD5 code, the same path that isValidFontAvailable
            // checks when the list is built.
            String path = getExtractFontsPath(hashCode);
            ExtraUtils.createFolder(path);
            ZipFile zipFile = new ZipFile(f.getPath());
            zipFile.extractAll(path);
            L.d(TAG, "ZIP Unzip successful");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reload broadcast is sent before the success dialog so that listeners can
                    // pick up the new fonts at once.
                    refreshListTabFont();
                    showDownloadFontSuccess();
                }
            });
        } catch (ZipException e) {
            L.d(TAG, "Unzip UnSuccessful");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    T.show(R.string.zip_extract_fail);
                }
            });
        }

        boolean result = f.delete();
        L.d(TAG, "Deleted ZIP cache? " + result);

    }

    /**
     * dialog download thành công
     */
    private void showDownloadFontSuccess() {
        // Marks the pack as downloaded under a key made of zip name plus MD5, e.g. "serif" and
        // "abc" give "serifabc". The row leaves the list only when the user presses OK.
        setFontFlagsCached(zipFileName, md5Code);
        CommonDialog.showInfoDialog(this, false, R.string.message_download_font_success, getString(R.string.text_button_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeItemInListFonts(md5Code);
                    }
                }, R.style.InfoDialogStyle);
    }

    /**
     * Passes the MD5 code, the same name used for the pack's extract folder. The cast depends on
     * setListFont having set a FontPackAdapter.
     */
    private void removeItemInListFonts(String outputFolderName) {
        ((FontPackAdapter) listFontPacks.getAdapter()).removeItemInList(outputFolderName);
    }

    private void refreshListTabFont() {
        Intent intent = new Intent("BAZOOKA_ACTION_RELOAD_FONTS");
        sendBroadcast(intent);
    }

    private void setFontFlagsCached(String fileName, String md5Code) {
        String keyCached = getCacheKey(fileName, md5Code);
        SharePrefUtils.putBoolean(keyCached, true);
    }

    /**
     * Plain concatenation with no separator between the two parts.
     */
    private String getCacheKey(String fileName, String md5Code) {
        return fileName + md5Code;
    }

    /*
     * ===============================================================
     *
     * DOWNLOAD FONT ---> PERMISSION.
     */
    public boolean requestWritePermissionForDownloadFont() {
        return isPermissionAllow(REQUEST_CODE_DOWNLOAD_FONT, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean isPermissionAllow(int requestCode, String permission) {
        if (ExtraUtils.isPermissionAllow(this, permission)) {
            return true;
        } else {
            ExtraUtils.requestPermission(this, permission, requestCode);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the download request code is handled; other codes fall through without action.
        switch (requestCode) {
            case REQUEST_CODE_DOWNLOAD_FONT:
                if (ExtraUtils.isPermissionAllow(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // Uses currentPack as stored by onFontItemClick, since the clicked pack is not
                    // carried through the permission request.
                    downloadFontsByShowAd(currentPack);
                } else {
                    // A false rationale after a denial means the system will not ask again, so the
                    // user is sent to app settings instead of being asked once more.
                    if (!shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        openAppSettings();
                    } else
                        showDenyDialog("android.permission.WRITE_EXTERNAL_STORAGE", REQUEST_CODE_DOWNLOAD_FONT);
                }
                break;
        }
    }

    private void openAppSettings() {
        ExtraUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(FontsManagerActivity.this, getPackageName());
            }
        }, null);
    }

    /**
     * The first listener asks for the permission again with the same request code. The second is
     * empty, so cancelling only closes the dialog.
     */
    private void showDenyDialog(final String permission, final int requestCode) {
        ExtraUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.requestPermission(FontsManagerActivity.this, permission, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
