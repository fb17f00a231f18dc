package mylibsutil.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syneno.photocollage.butterfly.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lib.mylibutils.UtilLibKotlin;
import mylibsutil.myinterface.IOnResourceReady;

/**
 * Static helpers for files, bitmaps, images from the network, screen metrics and system screens.
 */
public class ExtraUtils {

    // ---------------------------------------------------------------- files and bitmaps

    /** Makes the folder and its parents when missing. */
    public static void createFolder(String path) {
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
    }

    /** Writes the bitmap as JPEG, making the parent folders; false for no bitmap or a write error. */
    public static boolean saveBitmapToJPG(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /** Writes the bitmap as PNG, making the parent folders; false for no bitmap or a write error. */
    public static boolean saveBitmapToPNG(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Turns the bitmap upright by the EXIF orientation of the file it came from. Without a tag, or
     * when the file cannot be read, the bitmap is returned as it is.
     */
    public static Bitmap autoRotateBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) return null;
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Drawable bitmapToDrawable(Resources resources, Bitmap bitmap) {
        return new BitmapDrawable(resources, bitmap);
    }

    // ---------------------------------------------------------------- metrics and views

    public static DisplayMetrics getDisplayInfo() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getCurrentSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return UtilLibKotlin.Companion.convertDpToPixel(dp, context);
    }

    public static void removeGlobalOnLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    // ---------------------------------------------------------------- images from the network

    public static void displayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayImage(Context context, ImageView imageView, String url,
                                    int placeholderRes, int errorRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    /** Loads the image as a bitmap; the result reaches the callback on the main thread. */
    public static void downloadImage(Context context, String url, final IOnResourceReady callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.OnResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                callback.onLoadCleared();
            }
        });
    }

    // ---------------------------------------------------------------- system screens

    /** Lets the media index know that the file was added, changed or deleted. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** This app's page in the system settings. */
    public static void openAppSettings(Activity activity, String packageName) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)));
    }

    public static void openMarket(Context context, String packageName) {
        UtilLib.getInstance().showDetailApp(context, packageName);
    }

    public static void openBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            L.e("ExtraUtils", "no browser for " + url);
        }
    }

    /** An e-mail to the developer, with the app's package in the subject. */
    public static void feedBack(Activity activity, String email, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + packageName);
        try {
            activity.startActivity(Intent.createChooser(intent, "Feedback"));
        } catch (ActivityNotFoundException e) {
            L.e("ExtraUtils", "no mail app");
        }
    }

    // ---------------------------------------------------------------- permissions

    public static boolean isPermissionAllow(Activity activity, String permission) {
        return UtilLib.getInstance().isPermissionAllow(activity, permission);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        UtilLib.getInstance().requestPermission(activity, permission, requestCode);
    }

    /** "Permission denied" with Retry (ok) and Cancel, as AppUtils shows it. */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener ok,
                                      DialogInterface.OnClickListener cancel) {
        AppUtils.showDenyDialog(activity, ok, cancel);
    }

    /** Asks to allow the permission in Settings (ok) or Cancel, as AppUtils shows it. */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener ok,
                                          DialogInterface.OnClickListener cancel) {
        AppUtils.showRememberDialog(activity, ok, cancel);
    }
}
