/*
 * Holds a property reference to the MyAdMob companion's interstitial.
 */
package lib.admob

private val reloadInterstitialRef = MyAdMob.Companion::interstitial
