/*
 * Wraps Firebase Remote Config and Analytics in static helpers. initFirebaseRemote gives the
 * shared Remote Config instance a one-hour minimum fetch interval and a defaults resource. It then
 * starts an asynchronous fetch-and-activate whose outcome is only logged. sendEvent logs an
 * Analytics event whose bundle holds the event name as both key and value.
 */
package lib.myfirebase

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import lib.mylibutils.MyLog

class MyFirebase {

    companion object {
        private const val TAG = "MyFirebase"
        const val BUTTON_RATE_MENU = "BUTTON_RATE_MENU"
        const val ITEM_FRAME = "ITEM_FRAME_"

        @JvmStatic
        fun initFirebaseRemote(activity: Activity, remoteConfigDefaults: Int) {
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build()
            // Neither setter's task is awaited, so the fetch below can start before these settings
            // or defaults are applied.
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            mFirebaseRemoteConfig.setDefaultsAsync(remoteConfigDefaults)
            fetchFirebaseRemote(activity)
        }

        @JvmStatic
        private fun fetchFirebaseRemote(activity: Activity) {
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // An activity-scoped listener is removed when the activity stops, so a result that
            // arrives later is not logged.
            mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity) { task ->
                    if (task.isSuccessful) {
                        val updated = task.result
                        // The result is true only when newly fetched values were activated.
                        if (updated!!) {
                            MyLog.e(TAG, "fetchFirebaseRemote updated = true")
                        } else {
                            MyLog.e(TAG, "fetchFirebaseRemote updated = false or updated = null")
                        }
                    } else {
                        MyLog.e(TAG, "fetchFirebaseRemote task.isSuccessful = false")
                    }
                }
        }

        @JvmStatic
        fun sendEvent(activity: Activity, eventName: String) {
            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            val bundle = Bundle()
            bundle.putString(eventName, eventName)
            firebaseAnalytics.logEvent(eventName, bundle)
            MyLog.d(TAG, "eventName = $eventName")
        }
    }

}
