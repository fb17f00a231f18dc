package com.syneno.photocollage.butterfly.components.blur;

import android.graphics.Bitmap;

/**
 * A pure Java blur (three box passes each way, close to a Gaussian), so any radius works and it
 * can run off the UI thread. The source bitmap is left as it is.
 */
public class BlurBitmap {

    /**
     * Returns a new blurred ARGB_8888 bitmap. scale shrinks the source first (1 = as it is);
     * radius is in pixels of the scaled bitmap.
     */
    public static Bitmap blurBitmap(Bitmap src, float scale, int radius) {
        if (src == null) return null;
        Bitmap in = src;
        if (scale != 1) {
            in = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                    Math.max(1, Math.round(src.getHeight() * scale)), true);
        }
        int w = in.getWidth(), h = in.getHeight();
        int[] pixels = new int[w * h], tmp = new int[w * h];
        in.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three box passes of this radius spread about as much as a Gaussian of the given radius.
        int box = Math.max(1, radius * 2 / 5);
        for (int pass = 0; pass < 3; pass++) {
            boxTransposed(pixels, tmp, w, h, box);
            boxTransposed(tmp, pixels, h, w, box);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Box blur along the rows of in (w x h), written transposed into out (h x w). */
    private static void boxTransposed(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w, a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | b / div;
                int p1 = in[row + Math.min(x + r + 1, w - 1)], p0 = in[row + Math.max(x - r, 0)];
                a += (p1 >>> 24) - (p0 >>> 24);
                red += ((p1 >> 16) & 0xFF) - ((p0 >> 16) & 0xFF);
                g += ((p1 >> 8) & 0xFF) - ((p0 >> 8) & 0xFF);
                b += (p1 & 0xFF) - (p0 & 0xFF);
            }
        }
    }
}
