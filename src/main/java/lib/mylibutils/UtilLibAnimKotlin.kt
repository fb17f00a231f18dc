package lib.mylibutils

import android.view.View

import mylibsutil.util.UtilLib

/**
 * Press feedback for Kotlin screens; the touch handling is UtilLib's.
 */
object UtilLibAnimKotlin {

    /**
     * The view shrinks while pressed, and a release inside it calls the listener. The touch is
     * consumed.
     */
    fun setOnCustomTouchViewScale(view: View, listener: OnCustomClickListener) {
        UtilLib.getInstance().setOnCustomTouchViewScale(view) { v, event -> listener.OnCustomClick(v, event) }
    }
}
