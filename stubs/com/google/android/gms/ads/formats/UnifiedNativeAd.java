package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd of Google Mobile Ads
// (play-services-ads): the assets of a native ad. The stand-in service never fills, so no
// instance is ever made; getters of optional assets answer null when the ad lacks them.
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract MediaContent getMediaContent();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
