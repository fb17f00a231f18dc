package com.google.android.gms.ads;

// Stand-in for com.google.android.gms.ads.MediaContent of Google Mobile Ads (play-services-ads):
// the media (image or video) of a native ad, handed from UnifiedNativeAd to MediaView.
public interface MediaContent {
}
