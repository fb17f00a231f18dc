/*
 * Border callbacks, each passing one new integer for size, spacing or corner value.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnBorder {
    void OnSizeChange(int newSize);
    void OnSpaceChange(int newSpace);
    void OnCornerChange(int newCorner);
}
