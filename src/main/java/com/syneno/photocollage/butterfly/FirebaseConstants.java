/*
 * Defines configuration key names and their in-code defaults. Most keys share the "PHOTO_COLLAGE_"
 * prefix, giving for example "PHOTO_COLLAGE_TIMER_SHOW_FULL", while the two ALL_ keys have no
 * prefix. getDefaultValues builds a new map on every call and sets the timer key to
 * AppConst.TIME_TO_SHOW_FB_FULL, which is 15000.
 */
package com.syneno.photocollage.butterfly;

import java.util.HashMap;

public class FirebaseConstants {
    public static final String FBASE_ROOT = "PHOTO_COLLAGE_";
    public static final String FBASE_KEY_TIMER_SHOW_FULL = FBASE_ROOT + "TIMER_SHOW_FULL";
    public static final String FBASE_NAVIGATE_AD = FBASE_ROOT + "REQUEST_NAVIGATE_AD";
    public static final String FBASE_CHECK_UPDATE = FBASE_ROOT + "REQUEST_CHECK_UPDATE_APP";

    public static final String FBASE_LIST_BACKGROUND = FBASE_ROOT + "REQUEST_LIST_BACKGROUND";
    public static final String FBASE_PHOTO_FRAME = FBASE_ROOT + "REQUEST_LIST_PHOTO_FRAME";
    public static final String FBASE_LIST_STICKER = FBASE_ROOT + "REQUEST_LIST_STICKER";
    public static final String ALL_REQUEST_RELOAD_FONTS = "ALL_REQUEST_RELOAD_FONTS";
    public static final String ALL_REQUEST_MORE_APP = "ALL_REQUEST_MORE_APP";

    public static HashMap<String, Object> getDefaultValues() {
        HashMap<String, Object> defaultValues = new HashMap<>();
        defaultValues.put(FBASE_KEY_TIMER_SHOW_FULL, AppConst.TIME_TO_SHOW_FB_FULL);
        // Each true?1:0 always evaluates to 1, so every flag defaults to the boxed Integer 1, not
        // to a Boolean.
        defaultValues.put(ALL_REQUEST_RELOAD_FONTS, true?1:0);
        defaultValues.put(FBASE_PHOTO_FRAME, true?1:0);
        defaultValues.put(FBASE_LIST_BACKGROUND, true?1:0);
        defaultValues.put(FBASE_CHECK_UPDATE,true?1:0);
        defaultValues.put(FBASE_LIST_STICKER,true?1:0);
        defaultValues.put(FBASE_NAVIGATE_AD,true?1:0);
        defaultValues.put(ALL_REQUEST_MORE_APP,true?1:0);
        return defaultValues;
    }
}
