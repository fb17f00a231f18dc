/*
 * Holds a property reference to the MyAdMob companion's interstitial.
 */
package lib.admob

private val showInterstitialRef1 = MyAdMob.Companion::interstitial
