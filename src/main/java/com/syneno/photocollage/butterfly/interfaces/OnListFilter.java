/*
 * Single callback carrying the integer position of a clicked filter item.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnListFilter {
    void OnItemFilterClick(int position);
}
