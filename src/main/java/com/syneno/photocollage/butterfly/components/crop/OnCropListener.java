package com.syneno.photocollage.butterfly.components.crop;

import android.graphics.Bitmap;

/**
 * Receives the cropped photo on the UI thread; null when the crop failed.
 */
public interface OnCropListener {
    void OnCropComplete(Bitmap result);
}
