package com.renrenix;

import android.app.Activity;
import android.content.DialogInterface;

import mylibsutil.util.ExtraUtils;

/**
 * Storage permission helpers of the effects screen: the shared ones (ExtraUtils).
 */
public class AppUtilsEffects {

    public static boolean isPermissionAllow(Activity activity, String permission) {
        return ExtraUtils.isPermissionAllow(activity, permission);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ExtraUtils.requestPermission(activity, permission, requestCode);
    }

    /** Permission denied: Retry (ok) or Cancel. */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        ExtraUtils.showDenyDialog(activity, ok, cancel);
    }

    /** Permission turned off for good: Settings (ok) or Cancel. */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        ExtraUtils.showRememberDialog(activity, ok, cancel);
    }
}
