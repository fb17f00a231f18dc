/*
 * Wraps the Google Mobile Ads SDK in static helpers for banner, interstitial, rewarded video and
 * native ads. One companion object holds the shared state: the release flag, the current
 * interstitial, the rewarded video instance and the continue listener, so every caller sees the
 * same ads. Each loader uses the test ad unit id unless setRelease(true) was called, and in that
 * case reads the id from the given string resource. The release flag is read at load time, so
 * setRelease must come before init or any load. After that, ads are shown, and the activity
 * forwards its onPause, onResume and onDestroy.
 */
package lib.admob

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import kotlin.random.Random
import lib.mylibutils.MyLog
import lib.mylibutils.UtilLibKotlin

class MyAdMob {
    companion object {
        var TAG = "MyAdMob"
        /**
         * Test ad unit ids, used instead of the resource ids whenever isRelease is false.
         */
        private const val KEY_BANNER_TEST = "ca-app-pub-3940256099942544/6300978111"
        private const val KEY_INTERSTITIAL_TEST = "ca-app-pub-3940256099942544/1033173712"
        private const val KEY_VIDEO_TEST = "ca-app-pub-3940256099942544/5224354917"
        private const val KEY_NATIVE_TEST = "ca-app-pub-3940256099942544/2247696110"
        const val TEST = 0
        const val RELEASE = 1

        /**
         * The single interstitial used by every show method; each loadInterstitial call replaces
         * it, so a show always targets the most recent load.
         */
        lateinit var interstitial : InterstitialAd
        @JvmStatic
        var KEY_DATA_CONTROL_ADS = "KEY_DATA_CONTROL_ADS"
        /**
         * Rewarded video instance from the SDK; created by init, or lazily by loadVideo, and
         * checked with isInitialized before each use.
         */
        lateinit var mRewardedVideoAd: RewardedVideoAd
        /**
         * Filled by initKeyAdMob with the resource ids for each ad format.
         */
        lateinit var keyAdMob : KeyAdMob

        /**
         * Run when the shared interstitial closes; each showInterstitial call overwrites it, so
         * only the latest caller is notified.
         */
        lateinit var onContinueListener : OnContinueListener

        //DEBUG
        private var isRelease : Boolean = false

        var isRewardedVideoCompleted = false
        var isRewarded = false

        /**
         * Returns false instead of throwing when no interstitial has been created yet, so it is
         * usable before init.
         */
        @JvmStatic
        fun isLoadedInterstitial () : Boolean{
            if (!::interstitial.isInitialized) return false
            return interstitial.isLoaded
        }

        /**
         * Same guard as isLoadedInterstitial, for the rewarded video instance.
         */
        @JvmStatic
        fun isLoadedVideo () : Boolean{
            if (!::mRewardedVideoAd.isInitialized) return false
            return mRewardedVideoAd.isLoaded
        }

        @JvmStatic
        fun getAdSizeForAdaptiveBanner(activity: Activity, ad_view_container : ViewGroup): AdSize {
            // Determine the screen width (less decorations) to use for the ad width.
            // If the ad hasn't been laid out, default to the full screen width.
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = ad_view_container.width.toFloat()
            // A container that has not been laid out reports width 0, so the full display width is
            // used instead.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            // Converts pixels to dp. For example, a 1080 px container at density 2.75 gives 392.7,
            // truncated to 392 dp, which is the width passed to the SDK.
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }

        @JvmStatic
        fun getHeightAdaptiveBanner(activity: Activity, layoutAd : ViewGroup): Int {
            // Height in pixels of the same adaptive size that loadBannerAdaptive would request for
            // this container.
            val adSize = getAdSizeForAdaptiveBanner(activity, layoutAd)
            return adSize.getHeightInPixels(activity)
        }

        @JvmStatic
        fun getHeightSmartBanner (activity: Activity) : Int{
            val display = UtilLibKotlin.getDisplayMetrics(activity)

            val heightPixels = display.heightPixels
            val dp = UtilLibKotlin.convertPixelsToDp(heightPixels.toFloat(), activity)

            // Buckets the screen height in dp: up to 400 dp gives a 32 dp banner, over 400 up to
            // 720 gives 50 dp, and taller gives 90 dp, each converted to pixels plus 2. For
            // example, 640 dp at density 3 gives 50 dp, which is 150 px, so 152 is returned.
            if (dp <= 400){
                return UtilLibKotlin.convertDpToPixel(32f, activity).toInt() + 2
            }else if (dp > 400 && dp <= 720){
                return UtilLibKotlin.convertDpToPixel(50f, activity).toInt() + 2
            }else{
                return UtilLibKotlin.convertDpToPixel(90f, activity).toInt() + 2
            }
        }

        @JvmStatic
        fun setRelease(isRelease : Boolean){
            // Only stored here; loads read it later, so an ad that is already loaded keeps the id
            // it was requested with.
            this.isRelease = isRelease
            if (!this.isRelease){
                MyLog.e(TAG, "MyAdMob is Test")
            }else{
                MyLog.e(TAG, "MyAdMob is RELEASE")
            }
        }

        @JvmStatic
        fun init(act: Activity, appId: Int, interstitialId: Int) {
            // appId is a string resource id; its text is passed to the SDK as the app id.
            MobileAds.initialize(act, act.resources.getString(appId))

            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(act)

            // Preloads the shared interstitial right away, using the release flag as it stands at
            // this moment.
            loadInterstitial(act, interstitialId)
        }

        @JvmStatic
        fun initKeyAdMob(act: Activity, idBanner: Int, idBannerDefault : Int, interstitialId: Int, idNative: Int, idVideo: Int) {
            // KeyAdMob is assigned as an object, so these ids are shared by the whole process and
            // overwritten by each call.
            keyAdMob = KeyAdMob
            keyAdMob.idBanner = idBanner
            keyAdMob.idBannerDefault = idBannerDefault
            keyAdMob.idInterstitial = interstitialId
            keyAdMob.idNative = idNative
            keyAdMob.idVideo = idVideo

            getHeightSmartBanner(act)
        }

        @JvmStatic
        fun loadBanner(act: Activity, layoutAd : ViewGroup, ad_id_banner: Int?, ad_id_banner_default: Int, adListener: AdListener?, adSize : AdSize?) {
            // Dùng để load banner
            // Creating the AdView to show our ads on
            val idBanner = if (isRelease){
                if (ad_id_banner == null){
                    act.resources!!.getString(ad_id_banner_default)
                }else{
                    act.resources!!.getString(ad_id_banner)
                }
            }else KEY_BANNER_TEST


            // When offline, no view is touched and the listener immediately receives
            // onAdFailedToLoad with code 1, so callers handle both failure paths through one
            // callback.
            if (UtilLibKotlin.isConnectedToNetwork(act)) {
                val adView = AdView(act)
                adView.setAdSize(adSize)
                adView.adUnitId = idBanner

                // Xóa tất cả View trong parent
                layoutAd.removeAllViews()
                // Any previous views in the container are removed first, so repeated calls leave
                // exactly one banner.
                layoutAd.addView(adView)

                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)

                if (adListener != null) {
                    adView.adListener = adListener
                }
            } else {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(1)
                }
            }
        }

        @JvmStatic
        fun loadBannerAdaptive(act: Activity, layoutAd: ViewGroup, ad_id_banner: Int?, ad_id_banner_default: Int, adListener: AdListener?) {
            // The size is computed before loadBanner clears the container, so the container's
            // current width is used.
            val adSizeForAdaptiveBanner = getAdSizeForAdaptiveBanner(act, layoutAd)
            loadBanner(act, layoutAd, ad_id_banner, ad_id_banner_default, adListener, adSizeForAdaptiveBanner)
        }

        @JvmStatic
        private fun loadInterstitial(activity: Activity, interstitialId: Int) {
            // Adds 15000 on each load failure and resets to 15000 on a successful load; it lives
            // only in this call's listener closure.
            var timeCount = (15 * 1000).toLong()

            // A new InterstitialAd replaces the shared one even when offline; it is then never
            // loaded, and isLoadedInterstitial returns false.
            interstitial = InterstitialAd(activity)
            if (UtilLibKotlin.isConnectedToNetwork(activity)) {
                val strIdAds: String = if (isRelease) {
                    activity.resources!!.getString(interstitialId)
                } else KEY_INTERSTITIAL_TEST

                MyLog.e(TAG, "loadInterstitial with strIdAds = $strIdAds")

                interstitial.adUnitId = strIdAds
                val adRequest = AdRequest.Builder().build()
                interstitial.loadAd(adRequest)
                // On close, the current onContinueListener runs, which is how showInterstitial
                // callers learn that the ad is finished.
                interstitial.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        onContinueListener.onContinue()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        timeCount += 15000
                    }

                    override fun onAdLoaded() {
                        timeCount = (15 * 1000).toLong()
                    }
                }
            }
        }

        @JvmStatic
        private fun loadNewInterstitial(activity: Activity, interstitialId: Int): InterstitialAd {
            val ad = InterstitialAd(activity)
            if (UtilLibKotlin.isConnectedToNetwork(activity)) {
                val strIdAds: String = if (isRelease) {
                    activity.resources!!.getString(interstitialId)
                } else KEY_INTERSTITIAL_TEST

                MyLog.e(TAG, "loadInterstitial with strIdAds = $strIdAds")

                ad.adUnitId = strIdAds
                val adRequest = AdRequest.Builder().build()
                ad.loadAd(adRequest)
                ad.adListener = object : AdListener() {
                    override fun onAdClosed() {
                    }

                    override fun onAdOpened() {
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {

                    }

                    override fun onAdLoaded() {
                    }
                }
            }

            return ad
        }

        @JvmStatic
        fun reloadInterstitial(act: Activity, interstitialId: Int) {
            // Reloads only when nothing is loaded, so an ad that is ready to show is never
            // discarded.
            if (!::interstitial.isInitialized || !interstitial.isLoaded) {
                loadInterstitial(act, interstitialId)
            }
        }


        /**
         * Hiển thị Ads theo %
         *
         * @param percent : Nếu Ads rơi vào % này thì sẽ show Ads
         */
        @JvmStatic
        fun showInterstitial(percent: Int, onContinueListenerParam: OnContinueListener) {
            // For example, with percent 30, draws 0 through 29 show the ad, which is 30 of the 100
            // possible values.
            val randomPercent = Random.nextInt(0, 100)

            // randomPercent is 0..99, so a percent of 0 never shows and 100 or more always does.
            // When it doesn't show, the listener is still told to continue.
            if (randomPercent < percent) showInterstitial(onContinueListenerParam) else onContinueListenerParam.onContinue()
        }

        /**
         * Hiển thị Ads với listener
         *
         * @param onContinueListenerParam : Dùng để lấy kết quả xem như ads là đã đóng
         */
        @JvmStatic
        fun showInterstitial(onContinueListenerParam: OnContinueListener?) {
            // A null argument is replaced by a no-op listener, so the close callback set in
            // loadInterstitial always has a target.
            if (onContinueListenerParam == null) initContinueListener() else onContinueListener = onContinueListenerParam

            // When no ad is ready, the listener runs at once, so the caller's flow continues
            // either way.
            if (!::interstitial.isInitialized || !isLoadedInterstitial()) {
                onContinueListener.onContinue()
                return
            }

            interstitial.show()
        }

        /**
         * Hiển thị không có listener việc disable
         * button next, back... trên view cần được
         * thực hiện trước khi gọi
         */
        @JvmStatic
        fun showInterstitial() {
            // Resets the listener to a no-op, so a previous caller's listener does not run when
            // this ad closes.
            initContinueListener()

            if (::interstitial.isInitialized && isLoadedInterstitial()) interstitial.show() else MyLog.e(TAG, "Show interstitial fail")
        }

        @JvmStatic
        private fun initContinueListener() {
            onContinueListener = object : OnContinueListener {
                override fun onContinue() {
                }
            }
        }

        @JvmStatic
        fun loadVideo(activity: Activity, videoId: Int) {
            // When offline, returns before the SDK instance is touched or created.
            if (!UtilLibKotlin.isConnectedToNetwork(activity)) return

            val strIDAds = if (isRelease) activity.resources!!.getString(videoId) else KEY_VIDEO_TEST
            // Creates the rewarded instance here when init has not run.
            if (!::mRewardedVideoAd.isInitialized) {
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
            }

            // Loads into the shared instance; showRewardedVideoAd checks its isLoaded flag before
            // showing.
            mRewardedVideoAd.loadAd(strIDAds, AdRequest.Builder().build())
        }

        @JvmStatic
        fun showRewardedVideoAd(videoAdListener: RewardedVideoAdListener) {
            // If the video has not been created or loaded, nothing happens and the listener is
            // never called, so callers need their own fallback.
            if (::mRewardedVideoAd.isInitialized) {
                // Đã tải xong Ads thì lúc đó mới show
                if (mRewardedVideoAd.isLoaded) {
                    mRewardedVideoAd.rewardedVideoAdListener = videoAdListener
                    mRewardedVideoAd.show()
                }
            }
        }



        @JvmStatic
        internal fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
            // Binds each asset view by id from the inflated layout. Every lookup result is cast or
            // dereferenced without a null check, so both ad_unified and ad_unified_small need all
            // of these ids.
            adView.mediaView = adView.findViewById(R.id.ad_media)
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            adView.priceView = adView.findViewById(R.id.ad_price)
            adView.starRatingView = adView.findViewById(R.id.ad_stars)
            adView.storeView = adView.findViewById(R.id.ad_store)
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

            (adView.headlineView as TextView).text = nativeAd.headline
            adView.mediaView.setMediaContent(nativeAd.mediaContent)

            // Missing text assets are hidden with INVISIBLE, which keeps their space in the
            // layout; a missing icon uses GONE and frees its space.
            if (nativeAd.body == null) {
                adView.bodyView.visibility = View.INVISIBLE
            } else {
                adView.bodyView.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }

            if (nativeAd.price == null) {
                adView.priceView.visibility = View.INVISIBLE
            } else {
                adView.priceView.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
            }

            if (nativeAd.store == null) {
                adView.storeView.visibility = View.INVISIBLE
            } else {
                adView.storeView.visibility = View.VISIBLE
                (adView.storeView as TextView).text = nativeAd.store
            }

            if (nativeAd.starRating == null) {
                adView.starRatingView.visibility = View.INVISIBLE
            } else {
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                adView.starRatingView.visibility = View.VISIBLE
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your native ad view with
            // this native ad.
            adView.setNativeAd(nativeAd)
        }

        @JvmStatic
        fun loadNativeSizeLager(activity: Activity, frame: ViewGroup, loading: View?,
                                idAd: Int) {
            // Same as the five-argument overload, with no callback on failure.
            loadNativeSizeLager(activity, frame, loading, idAd, null)
        }

        @JvmStatic
        fun loadNativeSizeLager(activity: Activity, frame: ViewGroup, loading: View?,
                                idAd: Int, onContinueListenerParam: OnContinueListener?) {
            if (!UtilLibKotlin.isConnectedToNetwork(activity)) return

            // Native ads follow the same test or release id choice as the other formats.
            val strIDAds = if (isRelease) activity.resources!!.getString(idAd) else KEY_NATIVE_TEST
            val builder = AdLoader.Builder(activity, strIDAds)

            // When an ad loads, a fresh view is inflated and replaces all of frame's children, so
            // only the latest native ad is shown.
            builder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                val adView = activity.layoutInflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
                populateUnifiedNativeAdView(unifiedNativeAd, adView)
                frame.removeAllViews()
                frame.addView(adView)
            }).withAdListener(
                object : AdListener() {
                    override fun onAdLoaded() {
                        loading?.visibility = View.GONE
                    }

                    // On failure, the loading view is hidden and the caller's listener, if any, is
                    // told to continue; success only hides the loading view.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        loading?.visibility = View.GONE
                        onContinueListenerParam?.onContinue()
                    }
                }
            ).build().loadAd(AdRequest.Builder().build())
        }

        @JvmStatic
        fun loadNativeSizeSmall(activity: Activity, viewRoot: ViewGroup, loading: TextView?, idAd: Int) {
            // Same flow as loadNativeSizeLager, but with the small layout and no continue
            // callback.
            if (!UtilLibKotlin.isConnectedToNetwork(activity)) return

            val strIDAds = if (isRelease) activity.resources!!.getString(idAd) else KEY_NATIVE_TEST
            val builder = AdLoader.Builder(activity, strIDAds)
            builder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                val adView = activity.layoutInflater.inflate(R.layout.ad_unified_small, null) as UnifiedNativeAdView
                populateUnifiedNativeAdView(unifiedNativeAd, adView)
                viewRoot.removeAllViews()
                viewRoot.addView(adView)
            }).withAdListener(
                object : AdListener() {
                    override fun onAdLoaded() {
                        loading?.visibility = View.GONE
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        loading?.visibility = View.GONE
                    }
                }
            ).build().loadAd(AdRequest.Builder().build())
        }



        @JvmStatic
        fun onPause(activity: Activity) {
            // Forward the activity lifecycle to the rewarded instance; each of these does nothing
            // before the instance exists.
            if (::mRewardedVideoAd.isInitialized) mRewardedVideoAd.pause(activity)
        }

        @JvmStatic
        fun onResume(activity: Activity) {
            if (::mRewardedVideoAd.isInitialized) mRewardedVideoAd.resume(activity)
        }

        @JvmStatic
        fun onDestroy(activity: Activity) {
            if (::mRewardedVideoAd.isInitialized) mRewardedVideoAd.destroy(activity)
        }
    }
}
