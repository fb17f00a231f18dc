package com.google.android.gms.ads;

// Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (play-services-ads),
// which the registry does not serve. A request carries nothing: the stand-in service never fills.
public final class AdRequest {
    // The error code every load reports: the request went out but no ad was available.
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
