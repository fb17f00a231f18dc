/*
 * Names the kinds of ad layout: two banner styles and two native sizes.
 */
package lib.admob;

public enum TypeAdsControl {
    BANNER_ADAPTIVE,
    BANNER_SMART,
    NATIVE_SMALL,
    NATIVE_LAGER
}
