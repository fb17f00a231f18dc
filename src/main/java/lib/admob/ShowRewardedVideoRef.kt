/*
 * Holds a property reference to the MyAdMob companion's rewarded video ad.
 */
package lib.admob

private val showRewardedVideoRef = MyAdMob.Companion::mRewardedVideoAd
