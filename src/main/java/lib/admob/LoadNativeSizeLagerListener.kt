/*
 * When a unified native ad arrives, it inflates the media layout, fills it through
 * MyAdMob.populateUnifiedNativeAdView, and makes it the frame's only child.
 */
package lib.admob

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

private class LoadNativeSizeLagerListener(
    val activity: Activity, val frame: ViewGroup) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {

        // The layout's root must be a UnifiedNativeAdView, or the cast below throws.
        val adView = LayoutInflater.from(activity).inflate(R.layout.ad_unified, null)
        MyAdMob.populateUnifiedNativeAdView(ad, adView as UnifiedNativeAdView)
        // Clearing first replaces any earlier ad, so repeated loads never stack views.
        frame.removeAllViews()
        frame.addView(adView)
    }
}
