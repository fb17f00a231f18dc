package com.renrenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Storage permission helpers of the effects screen.
 */
public class AppUtilsEffects {

    /** Below API 23 permissions are granted at install. */
    public static boolean isPermissionAllow(Activity activity, String permission) {
        return Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Does nothing below API 23. */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /** Permission denied: Retry (ok) or Cancel. */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        showDialog(activity, R.string.message_permission_denied, R.string.effects_retry, ok, cancel);
    }

    /** Permission turned off for good: Settings (ok) or Cancel. */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        showDialog(activity, R.string.message_permission_denied_remember, R.string.effects_settings, ok, cancel);
    }

    private static void showDialog(Activity activity, int message, int okText, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(okText, ok)
                .setNegativeButton(R.string.text_cancel, cancel)
                .show();
    }
}
