/*
 * On a successful native ad load it hides the optional loading text; failures leave the text
 * shown.
 */
package lib.admob

import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdListener

private class LoadNativeSizeSmallAdListener(val loading : TextView?) : AdListener() {

    override fun onAdFailedToLoad(errorCode: Int) {

    }

    override fun onAdLoaded() {
        loading?.visibility = View.GONE
    }
}
