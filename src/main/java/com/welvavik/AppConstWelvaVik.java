/*
 * Holds bundle and preference key strings, grid sizes and storage paths as static constants. Each
 * save path extends the one before it by string concatenation.
 */
package com.welvavik;

public class AppConstWelvaVik {
    public static final String BUNDLE_KEY_COLOR_ITEMS = "BUNDLE_KEY_COLOR_ITEMS";
    public static final String BUNDLE_KEY_STICKER_FOLDER_API = "BUNDLE_KEY_STICKER_FOLDER_API";
    public static final String BUNDLE_KEY_STICKER_PATH = "BUNDLE_KEY_STICKER_PATH";
    public static final String BUNDLE_KEY_STICKER_INDEX_PAGE = "BUNDLE_KEY_STICKER_INDEX_PAGE";
    public static final String BUNDLE_KEY_IS_SORT_TAB = "IS_SORT_TAB";
    public static final String BUNDLE_KEY_FIRST_TAB_NAME = "BUNDLE_KEY_FIRST_TAB_NAME";
    public static final String SHARE_STICKER_INDEX_PAGE = "STICKER_INDEX_PAGE";
    public static final String SHARE_CACHE_STICKER = "CACHE_STICKER";
    public static final String SHARE_CACHED_RELOAD_LIST_STICKER = "RELOAD_LIST_STICKER";

    public static final int LIMIT_STICKER_PAGE_LOAD = 3;
    public static final String DOT = ".";
    public static final int COLUMNS_GRID_STICKER = 3;
    public static final int COLUMNS_STATUS = 3;

    //FOR SAVE STICKER
    public static String PATH_FILE_SAVE_PHOTO = "mnt/sdcard/Sticker/";
    /**
     * This path is built once, when the class initializes, from the value PATH_FILE_SAVE_PHOTO has
     * then. Since that field is not final, reassigning it later does not change this path or the
     * paths built from it.
     */
    public static final String TEMP_PHOTO = PATH_FILE_SAVE_PHOTO + ".IMG/";
    public static final String ROOT_SAVE_STICKER = TEMP_PHOTO + "Stickers";
    /**
     * This is a format string that takes a folder name and an integer. For example,
     * String.format(SAVE_STICKER_PATH, "cats", 2) gives
     * "mnt/sdcard/Sticker/.IMG/Stickers/cats/.image_2.png".
     */
    public static final String SAVE_STICKER_PATH = ROOT_SAVE_STICKER + "/%s/.image_%d.png";
}
