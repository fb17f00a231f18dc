/*
 * Single-method callback interface that hands a finished Bitmap to its implementer.
 */
package com.syneno.photocollage.butterfly.interfaces;

import android.graphics.Bitmap;

public interface IBitmap {
    void onCompleted(Bitmap resource);
}
