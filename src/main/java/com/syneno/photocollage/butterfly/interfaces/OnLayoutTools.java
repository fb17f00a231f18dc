/*
 * Photo editing callbacks: change photo, toggle a tagged bottom panel, zoom and rotate with new
 * integer values, and flip.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnLayoutTools {
    void OnChangePhoto();
    void OnShowHideLayoutToolsBottom(int tag);
    void OnZoomOut(int newScale);
    void OnZoomIn(int newScale);
    void OnRotateR(int newAngle);
    void OnRotateL(int newAngle);
    void OnFlipH();
    void OnFlipV();
    void OnRotate360(int newAngle);
}
