/*
 * Twelve no-argument click callbacks, one per editing tool, from layout and frame through text,
 * adding photos and sharing.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnToolsMasterBottom {
    void OnLayoutClick();
    void OnFrameClick();
    void OnColorClick();
    void OnFilterClick();
    void OnCropClick();
    void OnBlurClick();
    void OnEffectClick();
    void OnBorderClick();
    void OnStickerClick();
    void OnTextClick();
    void OnAddPhotoClick();
    void OnShareClick();
}
