/*
 * Single callback carrying the integer position of a clicked frame item.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnFrame {
    void onItemFrameClick(int position);
}
