package com.google.android.gms.ads.reward;

// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAdListener of Google Mobile Ads
// (play-services-ads), with the one event the never-filling service sends.
public interface RewardedVideoAdListener {
    void onRewardedVideoAdFailedToLoad(int errorCode);
}
