/*
 * Callback interface that receives a single Typeface when it is invoked.
 */
package com.syneno.photocollage.butterfly.interfaces;

import android.graphics.Typeface;

public interface IFont {
    void OnFont(Typeface typeface);
}
