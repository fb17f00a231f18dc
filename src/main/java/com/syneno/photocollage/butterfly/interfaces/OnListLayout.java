/*
 * Single callback carrying the integer position of a clicked layout item.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnListLayout {
    void OnItemLayoutClick(int position);
}
