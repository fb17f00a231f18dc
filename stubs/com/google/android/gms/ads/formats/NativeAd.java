package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

// Stand-in for com.google.android.gms.ads.formats.NativeAd of Google Mobile Ads
// (play-services-ads): only its Image type, which UnifiedNativeAd.getIcon() returns.
public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
