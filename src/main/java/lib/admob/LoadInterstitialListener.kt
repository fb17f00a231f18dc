/*
 * Handles interstitial events: it logs loads, retries failed loads after a doubling delay, and on
 * close resumes the caller's flow, then requests the next interstitial.
 */
package lib.admob

import android.os.Handler
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import kotlin.jvm.internal.Ref
import lib.mylibutils.MyLog

private class LoadInterstitialListener(val time: Ref.LongRef) : AdListener() {

    override fun onAdLoaded() {
        MyLog.e(MyAdMob.TAG, "loadInterstitial onAdLoaded")
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        // Retry with a doubling delay while it is at most four minutes
        if (time.element <= 60 * 4 * 1000) {
            // The delay is read before the posted block doubles it, so a start of 1000 ms retries
            // after 1000, 2000, 4000 ms, and so on until it exceeds 240000.
            Handler().postDelayed({
                MyAdMob.interstitial.loadAd(AdRequest.Builder().build())
                time.element *= 2
            }, time.element)
        }
        MyLog.e(MyAdMob.TAG, "loadInterstitial onAdFailedToLoad = $errorCode")
    }

    override fun onAdClosed() {
        MyLog.e(MyAdMob.TAG, "loadInterstitial onAdClosed")
        MyAdMob.onContinueListener.onContinue()
        MyAdMob.interstitial.loadAd(AdRequest.Builder().build())
    }
}
