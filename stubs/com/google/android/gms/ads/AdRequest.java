package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

// Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (play-services-ads),
// which the registry does not serve. A request carries nothing: the stand-in service never fills.
public final class AdRequest {
    // The error code every load reports: the request went out but no ad was available.
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * A load's answer: no fill, on the main looper, to the listener set by then (callers may set
     * it after loadAd).
     */
    static void failLater(Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener.get();
            if (l != null) {
                l.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
