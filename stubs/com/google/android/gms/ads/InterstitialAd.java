package com.google.android.gms.ads;

import android.content.Context;

// Stand-in for com.google.android.gms.ads.InterstitialAd of Google Mobile Ads
// (play-services-ads). The service never fills: loads fail, isLoaded() stays false and show()
// does nothing.
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // MyAdMob sets the listener after this call.
    public void loadAd(AdRequest request) {
        AdRequest.failLater(this::getAdListener);
    }

    public boolean isLoaded() {
        return false;
    }

    // Nothing is ever loaded, so there is nothing to show.
    public void show() {
    }
}
