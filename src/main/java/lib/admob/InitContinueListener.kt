/*
 * Supplies a continue listener whose onContinue callback does nothing.
 */
package lib.admob

private class InitContinueListener : OnContinueListener {
    override fun onContinue() {

    }
}
