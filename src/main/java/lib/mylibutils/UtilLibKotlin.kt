package lib.mylibutils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View

import mylibsutil.util.UtilLib

/**
 * Screen metrics, unit conversion, network state and a fade-out. Java calls these through
 * UtilLibKotlin.Companion.
 */
class UtilLibKotlin {
    companion object {

        /**
         * Fades the view out over duration ms, then sets it GONE (alpha back to 1) and calls the
         * listener on the main thread. Call on the main thread.
         */
        fun hideViewWithAnimationAlpha(view: View, duration: Long, listener: OnContinueListener?) {
            view.animate().alpha(0f).setDuration(duration).withEndAction {
                view.visibility = View.GONE
                view.alpha = 1f
                listener?.onContinueListener()
            }
        }

        fun getDisplayMetrics(activity: Activity): DisplayMetrics {
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            return dm
        }

        fun convertPixelsToDp(px: Float, context: Context): Float =
            px / (context.resources.displayMetrics.densityDpi / 160f)

        fun convertDpToPixel(dp: Float, context: Context): Float =
            dp * (context.resources.displayMetrics.densityDpi / 160f)

        fun isConnectedToNetwork(context: Context): Boolean =
            UtilLib.getInstance().haveNetworkConnection(context)
    }
}
