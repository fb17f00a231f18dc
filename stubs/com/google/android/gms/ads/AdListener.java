package com.google.android.gms.ads;

// Stand-in for com.google.android.gms.ads.AdListener of Google Mobile Ads (play-services-ads).
// Callers override the events they care about; the stand-in service only ever calls
// onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL).
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
