/*
 * Process-wide mutable integer ids, each starting at -1, that any code may reassign.
 */
package lib.admob

object KeyAdMob {
    var idBanner = -1
    var idBannerDefault = -1
    var idInterstitial = -1
    var idVideo = -1
    var idNative = -1
}
