/*
 * Holds the ad settings as a read-only snapshot. There are no setters, so every value comes from
 * the parsed JSON and stays fixed for the object's life. Callers read a percent for each screen
 * step and an ad kind for each screen through the getters.
 */
package lib.admob;

/**
 * The server's ad settings (control_ads.json), read with Gson. Each percent is the chance, 0..100,
 * of an interstitial at that step; a missing one is 0, never. photoDetail and myPhoto pick the ad
 * kind of those screens by constant name.
 */
public class AdsControl {
    /**
     * Under Gson's default naming, each field name is the JSON key it is filled from. Renaming a
     * field means that key is ignored and the value stays 0.
     */
    private int percentInterstitialSplash;
    private int percentInterstitialNextMyPhoto;
    private int percentInterstitialNextCollage;
    private int percentInterstitialNextEditor;
    private int percentInterstitialNextFrame;
    private int percentInterstitialFinishMenu;
    private int percentInterstitialHomeSavePhoto;
    private int percentInterstitialSaveCrop;
    private int percentInterstitialSaveEditor;
    private int percentInterstitialSaveEffects;
    private int percentInterstitialDownloadFont;
    /**
     * A file without this object leaves the field null, and getPhotoDetail and getMyPhoto return
     * that null as it is.
     */
    private TypeAdsControl photoDetail;
    private TypeAdsControl myPhoto;

    /**
     * Returns the number as read, with no clamping to 0..100.
     */
    public int getPercentInterstitialSplash() {
        return percentInterstitialSplash;
    }

    public int getPercentInterstitialNextMyPhoto() {
        return percentInterstitialNextMyPhoto;
    }

    public int getPercentInterstitialNextCollage() {
        return percentInterstitialNextCollage;
    }

    public int getPercentInterstitialNextEditor() {
        return percentInterstitialNextEditor;
    }

    public int getPercentInterstitialNextFrame() {
        return percentInterstitialNextFrame;
    }

    public int getPercentInterstitialFinishMenu() {
        return percentInterstitialFinishMenu;
    }

    public int getPercentInterstitialHomeSavePhoto() {
        return percentInterstitialHomeSavePhoto;
    }

    public int getPercentInterstitialSaveCrop() {
        return percentInterstitialSaveCrop;
    }

    public int getPercentInterstitialSaveEditor() {
        return percentInterstitialSaveEditor;
    }

    public int getPercentInterstitialSaveEffects() {
        return percentInterstitialSaveEffects;
    }

    public int getPercentInterstitialDownloadFont() {
        return percentInterstitialDownloadFont;
    }

    public TypeAdsControl getPhotoDetail() {
        return photoDetail;
    }

    public TypeAdsControl getMyPhoto() {
        return myPhoto;
    }
}
