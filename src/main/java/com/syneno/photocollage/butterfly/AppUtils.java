/*
 * Static helpers for runtime permissions, confirmation dialogs, locale and version lookups,
 * drawable alpha, gallery scanning, view snapshots, a repeating alarm and a signing-key hash.
 * requestAllPermission, requestPermission and isPermissionAllow use the API 23 permission methods
 * only when ExtraUtils.getCurrentSdkVersion() returns 23 or more. requestAllPermission collects
 * missing permissions through addPermission and sends one request under
 * REQUEST_CODE_ASK_PERMISSIONS. The dialog helpers delegate to CommonDialog, and the shorter
 * overloads fill in listeners that finish the activity or open app settings.
 */
package com.syneno.photocollage.butterfly;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.syneno.photocollage.butterfly.broadcast.CheckUseAppReceiver;
import com.syneno.photocollage.butterfly.dialog.CommonDialog;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

public class AppUtils {
    /**
     * The activity's onRequestPermissionsResult must match on 1000 to see requestAllPermission's
     * answer. The value lies outside the 101 to 112 range used in RequestCode.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 1000;

    /**
     * Returns true when the SDK is below 23 or all three permissions are already granted.
     * Otherwise it launches one system request and returns false, and the outcome arrives later
     * through the activity's permission callback, not from this call.
     */
    public static boolean requestAllPermission(Activity activity) {
        if (ExtraUtils.getCurrentSdkVersion() >= 23) {
            List<String> lstError = new ArrayList<>();
            List<String> lstPermission = new ArrayList<>();

            // Missing permissions enter the request array in this order: SET_WALLPAPER,
            // WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE.
            if (!addPermission(activity, lstPermission, Manifest.permission.SET_WALLPAPER)) {
                lstError.add("SET_WALLPAPER");
            }
            if (!addPermission(activity, lstPermission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                lstError.add("WRITE_EXTERNAL_STORAGE");
            }
            if (!addPermission(activity, lstPermission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                lstError.add("READ_EXTERNAL_STORAGE");
            }
            // Example: with only READ_EXTERNAL_STORAGE missing, the array holds that one entry,
            // the request goes out and the method returns false.
            if (lstPermission.size() > 0) {
                String[] permissions = new String[lstPermission.size()];
                activity.requestPermissions(lstPermission.toArray(permissions), REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * A permission goes into the list only if it is not granted, and the method then returns
     * shouldShowRequestPermissionRationale. A granted permission returns true and leaves the list
     * untouched. False therefore means not granted and no rationale to show, as on a first request
     * or after the user asked not to be asked again. The API 23 methods are called without an SDK
     * check.
     */
    public static boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // Check for Rationale Option
            permissionsList.add(permission);
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    /**
     * Below SDK 23 nothing is requested, so no result callback follows.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        if (ExtraUtils.getCurrentSdkVersion() >= 23) {
            List<String> lstPermission = new ArrayList<>();
            lstPermission.add(permission);
            activity.requestPermissions((lstPermission.toArray(new String[lstPermission.size()])), requestCode );
        }
    }

    /**
     * Below SDK 23 it returns true, since permissions there are granted at install time.
     */
    public static boolean isPermissionAllow(Activity activity, String permission) {
        int sdkVerion = ExtraUtils.getCurrentSdkVersion();
        if (sdkVerion >= 23) {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static void openRateApp(Context context) {
        ExtraUtils.openMarket(context, context.getPackageName());
    }

    public static void openListApp(Context context){
    }

    /**
     * Passes the caller's OK listener through and supplies a Cancel listener that finishes the
     * activity.
     */
    public static void showDenyDialog(final Activity activity, DialogInterface.OnClickListener btnOkClickListener) {
        DialogInterface.OnClickListener btnCancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        };
        showDenyDialog(activity, btnOkClickListener, btnCancelListener);
    }

    /**
     * Settings opens this app's system settings page through ExtraUtils.openAppSettings and leaves
     * the activity running. Cancel finishes the activity.
     */
    public static void showRememberDialog(final Activity activity) {
        DialogInterface.OnClickListener btnOkClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ExtraUtils.openAppSettings(activity, activity.getPackageName());
            }
        };
        DialogInterface.OnClickListener btnCancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        };
        showRememberDialog(activity, btnOkClickListener, btnCancelListener);
    }

    public static void showDenyDialog(final Activity activity, DialogInterface.OnClickListener btnOkClickListener, DialogInterface.OnClickListener btnCancelListener) {
        // The message comes from a string resource, while the button labels are literal strings.
        CommonDialog.showDialogConfirm(activity, R.string.message_permission_denied, "Retry", "Cancel", btnOkClickListener, btnCancelListener);
    }

    public static void showRememberDialog(final Activity activity, DialogInterface.OnClickListener btnOkClickListener, DialogInterface.OnClickListener btnCancelListener) {
        CommonDialog.showDialogConfirm(activity, R.string.message_permission_denied_remember, "Settings", "Cancel", btnOkClickListener, btnCancelListener);
    }

    public static void showUpdateDialog(final Activity activity, DialogInterface.OnClickListener btnOkClickListener, DialogInterface.OnClickListener btnCancelListener) {
        CommonDialog.showDialogConfirm(activity, R.string.message_update_new_version_app, "Update", "Cancel", btnOkClickListener, btnCancelListener);
    }

    public static void showForceUpdateDialog(final Activity activity, DialogInterface.OnClickListener btnOkClickListener) {
        // A single-button info dialog with no cancel listener, so the update action is the only
        // button offered.
        CommonDialog.showInfoDialog(activity, R.string.message_update_new_version_app, "Update", btnOkClickListener);
    }
    public static boolean isLocaleVn(){
        // Compares only the language part of the default locale, ignoring case, so both vi_VN and
        // plain vi match.
        return getCurrentLocale().equalsIgnoreCase("vi");
    }
    /***
     * Lấy ra language
     * @return : VD: vi, en, ja...
     */
    public static String getCurrentLocale(){
        return Locale.getDefault().getLanguage();
    }

    public static int getVersionCode() {
        // Reads the generated BuildConfig constant, currently 1.
        return BuildConfig.VERSION_CODE;
    }

    public static int getNavigateBarHeight(Context context) {
        Resources resources = context.getResources();
        int heightTemp = 0;
        // getIdentifier returns 0 when the framework has no dimension of this name, and the method
        // then returns 0 pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            heightTemp = resources.getDimensionPixelSize(resourceId);
        }
        return heightTemp;
    }

    /**
     * Access drawables' intrinsic alpha in a compatible way.
     * @param drawable The drawable to return its alpha from.
     * @return The intrinsic alpha.
     * @see Drawable#getAlpha()
     */
    public static int getAlphaCompat(final Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            // The unsigned shift moves the alpha byte down without sign extension. For example,
            // 0x80FF0000 gives 0x80, which is 128, where a signed shift would give a negative
            // number.
            return ((ColorDrawable) drawable).getColor() >>> 24;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getPaint().getAlpha();
        } else if (drawable instanceof RotateDrawable) {
            // Rotate and scale wrappers defer to the drawable they wrap. If that inner drawable is
            // null, no instanceof test matches and the result is 0xFF.
            return getAlphaCompat(((RotateDrawable) drawable).getDrawable());
        } else if (drawable instanceof ScaleDrawable) {
            return getAlphaCompat(((ScaleDrawable) drawable).getDrawable());
        } else if (drawable instanceof ClipDrawable) {
            // Clip, shape, container and gradient drawables report 255, as do any other type and a
            // null argument, whatever their real alpha.
            return 0xFF;
        } else if (drawable instanceof ShapeDrawable) {
            return 0xFF;
        } else if (drawable instanceof DrawableContainer) {
            return 0xFF;
        } else if (drawable instanceof GradientDrawable) {
            return 0xFF;
        } else {
            return 0xFF;
        }
    }

    public static void addPhotoToGallery(Context context, String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    //To convert your custom view to bitmap
    public static Bitmap saveViewToBitmap(View view) {
        // Returns null for a null view, and through the catch below when the bitmap cannot be
        // created, so callers must check the result.
        if (view == null) {
            return null;
        }
        try {
            // Uses the view's current laid-out size. Before layout the width or height is 0, so
            // createBitmap throws IllegalArgumentException and the method returns null. A 720 by
            // 1280 view needs 720*1280*4 = 3,686,400 bytes at ARGB_8888.
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.TRANSPARENT);
            }
            view.draw(canvas);
            return returnedBitmap;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Fires CheckUseAppReceiver from now on, repeating about every timeInterval milliseconds and
     * waking the device; the timing is inexact and may drift. The PendingIntent uses request code
     * 0 and no flags, so a second call matches the same PendingIntent and replaces the earlier
     * alarm instead of adding one.
     */
    public static void startTaskService(Context context, long timeInterval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, CheckUseAppReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), timeInterval, pendingIntent);
    }

    public static String genKeyHashFacebook(Activity activity) {
        // Stays empty if the package lookup or the digest fails, because both catches swallow the
        // exception.
        String key = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // With more than one signature, each is hashed and logged, but only the last is
            // returned.
            for (Signature signature : info.signatures) {
                // "SHA" resolves to SHA-1. Its 20-byte digest becomes 28 Base64 characters, and
                // Base64.DEFAULT adds a trailing newline that stays in the returned string.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                L.d("KeyHashFacebook:", key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return key;
    }
}
