package com.syneno.photocollage.butterfly.components.crop;

/**
 * Shape of the crop window: a rectangle, or an oval whose outside is cut away.
 */
public enum CropPreset {
    RECT,
    CIRCULAR
}
