package com.renrenix;

/**
 * Paths of the effects screen. Like the app's, they are relative ("mnt/sdcard/...").
 */
public class AppConstEffects {
    /** Folder of the photo saved with its effect; ends with a separator. */
    public static final String TEMP_PHOTO = "mnt/sdcard/Effects/.IMG/";
}
