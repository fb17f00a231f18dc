/*
 * Gathers the constants the app shares: API paths, storage folders under the external card, string
 * keys for preferences and bundles, grid and selection sizes, and two colour palettes. Several
 * fields are built from other constants when the class initialises. FOLDER_API feeds
 * API_CONTROL_ADS and PATH_FILE_SAVE_PHOTO, and PATH_FILE_SAVE_PHOTO in turn feeds
 * FOLDER_SAVE_ZIP, TEMP_PHOTO, the frame paths and the font folder. These are concatenated once at
 * class load, so reassigning a non-final base string such as FOLDER_API later changes none of the
 * values already derived from it.
 */
package com.syneno.photocollage.butterfly;

import android.Manifest;
import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

public class AppConst {

    public static final String ANALYTICS_TRACKING_ID = "YOUR_ANALYTICS_TRACKING_ID";
    public static String API_MORE_APP = "/API/list_more_app_sampledev.json";
    public static String FOLDER_API = "PrilaDex";
    /**
     * Concatenated at class load, so it reads "/API/PrilaDex/control_ads.json" and does not follow
     * later changes to FOLDER_API.
     */
    public static String API_CONTROL_ADS = "/API/"+FOLDER_API+"/control_ads.json";
    public static final String PRIVACY_URL = "https://privacy.example/2017/02/05/first-blog-post/";

    public static String NAME_STORE_VIDEO_MAKER_SAVE = "com.BestPhotoEditor.MusicVideoMaker";
    public static final String BASE_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";
    public static final String SHARE_PREFS_LAST_OPEN_APP = "LAST_OPEN_APP";
    public static final String SHARE_PREFS_RATE_APP = "RATE_APP_CACHED";
    public static final String SHARE_PREFS_FIRST_SHOW_RATE = "FIRST_SHOW_RATE";
    public static final int PUSH_NO_LONGER_USER_DAY = 3;
    /**
     * FirebaseConstants.getDefaultValues uses this as the default value for the
     * FBASE_KEY_TIMER_SHOW_FULL key.
     */
    public static final int TIME_TO_SHOW_FB_FULL = 15000;

    /**
     * Has no trailing slash, so a separator must be added before an asset name is appended.
     */
    public static final String ASSETS = "file:///android_asset";
    public static final String DOT = ".";
    public static final String FORMAT_FILE_SAVE = ".jpg";
    /**
     * Ends with '/', which every constant derived from it relies on when it appends a folder name
     * directly.
     */
    public static String PATH_FILE_SAVE_PHOTO ="mnt/sdcard/" + FOLDER_API + "/";
    /**
     * Evaluates to "mnt/sdcard/PrilaDex/.Pack"; the leading dot hides the folder
     * from ordinary listings.
     */
    public static final String FOLDER_SAVE_ZIP = AppConst.PATH_FILE_SAVE_PHOTO + ".Pack";
    /**
     * Also ends with '/', which HIDE_FOLDER_SHARE relies on.
     */
    public static String PATH_FILE_SAVE_SHARE_PHOTO = "mnt/sdcard/.Share/" ;
    public static final String NAME_PHOTO_SAVE = "image";
    public static String CAPTURE_IMAGE_FILE_PROVIDER = "";

    public static final  String NO_MEDIA = ".nomedia";

    /**
     * Extensions are lowercase and carry no dot, unlike FORMAT_FILE_SAVE and the FORMAT_
     * constants.
     */
    public static String[] IMAGE_ACCEPT_EXTENSIONS = { "jpg", "png", "gif", "jpeg" };
    public static final int COLUMNS_STATUS  = 3;


    public static final int DEFAULT_FILTER_ALPHA = 25;

    public static final String BUNDLE_KEY_PATH_FILE_EDITOR = "BUNDLE_KEY_PATH_FILE_EDITOR";
    public static final String BUNDLE_KEY_PATH_FILE_BLUR = "BUNDLE_KEY_PATH_FILE_BLUR";
    public static final String BUNDLE_KEY_PATH_FILE_CROP = "BUNDLE_KEY_PATH_FILE_CROP";
    public static final String BUNDLE_KEY_STICKER_PATH = "BUNDLE_KEY_STICKER_PATH";

    public static final String BUNDLE_KEY_TYPE_PHOTO_EDITOR = "BUNDLE_KEY_TYPE_PHOTO_EDITOR";

    public static final String BUNDLE_KEY_PATH_FILE_FRAME = "BUNDLE_KEY_PATH_FILE_FRAME";

    public static final String BUNDLE_KEY_IMAGE_SELECTED = "IMAGE_SELECTED";
    public static final String BUNDLE_KEY_LIST_PHOTO= "LIST_PHOTO";
    public static final String BUNDLE_KEY_IMAGE_INDEX= "BUNDLE_KEY_IMAGE_INDEX";
    public static final String BUNDLE_KEY_GRID_STYLE= "BUNDLE_KEY_GRID_STYLE";
    public static final String BUNDLE_KEY_PHOTO_FRAME_SELECTED ="BUNDLE_KEY_FRAME_SELECTED";
    public static final String BUNDLE_KEY_LIST_IMG_PICK = "BUNDLE_KEY_LIST_IMG_PICK";
    public static final String  BUNDLE_KEY_PHOTO_FRAME_PATH = "BUNDLE_KEY_FRAME_PATH";
    public static final String  BUNDLE_KEY_PHOTO_SAVED_PATH = "BUNDLE_KEY_PHOTO_SAVED_PATH";

    public static final int FRAME_COVER_HEIGHT    = 317;

    public static final int MAX_SIZE_SELECT_PHOTO = 9;
    public static final int MIN_SIZE_SELECT_PHOTO = 1;
    /**
     * Color.WHITE is the packed ARGB int 0xFFFFFFFF, fully opaque.
     */
    public static final int BACKGROUND_COLOR_DEFAULT_OF_COLLAGE = Color.WHITE;
    public static final int COLUMNS_GRID_FRAME = 3;
    public static final int COLUMNS_GRID_GALLERY = 3;

    /**
     * Entries include the leading '#', unlike COLLAGE_COLOR_BKG.
     */
    public static String[] STICKER_COLOR = {"#f5f5f5","#e7e7e7"};

    public static final String FORMAT_FILTER = ".png";
    public static final String FORMAT_LAYOUT = ".png";

    public static final int SCREEN_ORIGIN_WIDTH = 720;
    public static final int SCREEN_ORIGIN_HEIGHT = 1280;
    /**
     * Has no trailing '/', unlike ASSET_FOLDER_LAYOUT_NAME, so the two folder names cannot be
     * joined to file names the same way.
     */
    public static final String ASSET_FOLDER_FILTER_NAME = "filter";
    public static final String ASSET_FOLDER_LAYOUT_NAME = "layout/";
    /**
     * Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException. It holds two permissions, while AppUtils.requestAllPermission
     * also asks for SET_WALLPAPER.
     */
    public static final List<String> LIST_PERMISSION_REQUEST = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    public static final int COUNT_DEFAULT_ASSETS_FONT = 10;
    /**
     * Gives "mnt/sdcard/PrilaDex/.IMG/". Its trailing slash lets NO_MEDIA and "Frames" be appended
     * directly.
     */
    public static final String TEMP_PHOTO = AppConst.PATH_FILE_SAVE_PHOTO + ".IMG/";
    /**
     * Gives "mnt/sdcard/PrilaDex/.IMG/.nomedia". A .nomedia file in a folder keeps the media
     * scanner from indexing that folder.
     */
    public static final String HIDE_FOLDER_TEMP_PHOTO = TEMP_PHOTO + NO_MEDIA;
    /**
     * Gives "mnt/sdcard/.Share/.nomedia", built from the share folder rather than from
     * PATH_FILE_SAVE_PHOTO.
     */
    public static final String HIDE_FOLDER_SHARE= PATH_FILE_SAVE_SHARE_PHOTO + NO_MEDIA;
    /**
     * Has no trailing slash, and SAVE_PHOTO_FRAMES_PATH supplies the "/" itself.
     */
    public static final String ROOT_SAVE_FRAMES = TEMP_PHOTO + "Frames";
    /**
     * Format with a String then an int, e.g. ("abc", 2) gives
     * "mnt/sdcard/PrilaDex/.IMG/Frames/abc/.image_2.png".
     */
    public static final String SAVE_PHOTO_FRAMES_PATH = ROOT_SAVE_FRAMES + "/%s/.image_%d" + FORMAT_LAYOUT;

    public static final String SHARF_CACHE_BACKGROUND = "CACHE_LIST_BACKGROUND";
    public static final String SHARF_CACHE_FRAMES = "CACHE_FRAMES";
    public static final String SHARF_RELOAD_LIST_BACKGROUND = "RELOAD_LIST_BACKGROUND";
    public static final String SHARE_PREFS_TUT_ZOOM_DONE = "TUT_ZOOM_DONE";

    /**
     * Gives "mnt/sdcard/PrilaDex/.Fonts", with no trailing slash.
     */
    public static final String FOLDER_SAVE_FONT_EXTRACT = PATH_FILE_SAVE_PHOTO + ".Fonts";

    /**
     * Background palette as six-digit hex strings with no '#' and no alpha part. Any parser must
     * add the prefix first, since Color.parseColor rejects them without it.
     */
    public static final String[] COLLAGE_COLOR_BKG = {
            "FFFFFF",
            "F5F5F5",
            "E0E0E0",
            "9E9E9E",
            "616161",
            "212121",
            "FFF9C4",
            "FFF176",
            "FFEB3B",
            "FBC02D",
            "F57F17",
            "FFECB3",
            "FFD54F",
            "FFC107",
            "FFA000",
            "FF6F00",
            "FFCCBC",
            "FF8A65",
            "FF5722",
            "E64A19",
            "BF360C",
            "F0F4C3",
            "DCE775",
            "CDDC39",
            "AFB42B",
            "827717",
            "DCEDC8",
            "AED581",
            "8BC34A",
            "689F38",
            "33691E",
            "C8E6C9",
            "81C784",
            "4CAF50",
            "388E3C",
            "1B5E20",
            "B2DFDB",
            "4DB6AC",
            "009688",
            "00796B",
            "004D40",
            "B2EBF2",
            "4DD0E1",
            "00BCD4",
            "0097A7",
            "006064",
            "BBDEFB",
            "64B5F6",
            "2196F3",
            "1976D2",
            "0D47A1",
            "C5CAE9",
            "7986CB",
            "3F51B5",
            "303F9F",
            "1A237E",
            "D1C4E9",
            "9575CD",
            "673AB7",
            "512DA8",
            "311B92",
            "E1BEE7",
            "BA68C8",
            "9C27B0",
            "7B1FA2",
            "4A148C",
            "F8BBD0",
            "F06292",
            "E91E63",
            "C2185B",
            "880E4F"
    };

}
