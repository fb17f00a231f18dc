/*
 * Ad listener for the larger native ad: on load it hides the optional loading view and runs the
 * optional continue listener; failures are ignored.
 */
package lib.admob

import android.view.View
import com.google.android.gms.ads.AdListener

private class LoadNativeSizeLagerAdListener(val loading: View?,
                                            val onContinueListenerParam: OnContinueListener?,
                                         ) : AdListener() {

    override fun onAdFailedToLoad(errorCode: Int) {

    }

    override fun onAdLoaded() {
        loading?.visibility = View.GONE
        onContinueListenerParam?.onContinue()
    }
}
