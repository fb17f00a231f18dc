package com.syneno.photocollage.butterfly.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.Telephony;

import com.syneno.photocollage.butterfly.R;

import java.lang.reflect.Method;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.T;

/**
 * Sends a saved photo (a file:// URI string) straight to one app. When that app is not installed
 * the user is told so with a toast.
 */
public class Share {

    public void shareFacebook(Activity activity, String uri) {
        shareTo(activity, uri, "com.facebook.katana", "Facebook");
    }

    public void shareInstagram(Activity activity, String uri) {
        shareTo(activity, uri, "com.instagram.android", "Instagram");
    }

    public void shareTwitter(Activity activity, String uri) {
        shareTo(activity, uri, "com.twitter.android", "Twitter");
    }

    /**
     * Facebook Messenger.
     */
    public void shareMessages(Activity activity, String uri) {
        shareTo(activity, uri, "com.facebook.orca", "Messenger");
    }

    /**
     * The default SMS app.
     */
    public void shareSMS(Activity activity, String uri) {
        shareTo(activity, uri, Telephony.Sms.getDefaultSmsPackage(activity), "SMS");
    }

    public void shareGooglePlus(Activity activity, String uri) {
        shareTo(activity, uri, "com.google.android.apps.plus", "Google+");
    }

    /**
     * Lets file:// URIs leave the app on API 24+ (StrictMode would otherwise kill the call).
     */
    public void disableExposure() {
        if (ExtraUtils.getCurrentSdkVersion() >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void shareTo(Activity activity, String uri, String packageName, String appName) {
        disableExposure();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        if (packageName != null) {
            intent.setPackage(packageName);
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // not installed: told below
            }
        }
        T.show(activity.getString(R.string.share_app_not_installed, appName));
    }
}
