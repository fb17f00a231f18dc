package com.syneno.photocollage.butterfly.components.crop;

import android.util.Pair;

/**
 * Ratio settings of the crop window. aspectRatio is x:y and only holds while fixAspectRatio is on.
 */
public class CropImageViewOptions {
    public boolean fixAspectRatio;
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
}
