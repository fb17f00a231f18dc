package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

// Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (play-services-ads).
// A banner size in dp; pixel sizes follow the context's display density.
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Anchored adaptive banner for the given width in dp: the height grows with the width (the
     * 320x50, 468x60 and 728x90 banner ratios), stays between 50 dp and 90 dp, and takes at most
     * 15% of the screen height in the current orientation.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxHeight = Math.min(90, Math.round(metrics.heightPixels / metrics.density * 0.15f));
        int height;
        if (width > 655) {
            height = Math.round(width / 728f * 90);
        } else if (width > 632) {
            height = 81;
        } else if (width > 526) {
            height = Math.round(width / 468f * 60);
        } else if (width > 432) {
            height = 68;
        } else {
            height = Math.round(width / 320f * 50);
        }
        return new AdSize(width, Math.max(Math.min(height, maxHeight), 50));
    }
}
