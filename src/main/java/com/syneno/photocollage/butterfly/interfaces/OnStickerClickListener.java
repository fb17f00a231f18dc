/*
 * Sticker click callback passing an untyped icon object along with its position.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnStickerClickListener {
    void onStickerClick(Object icon, int position);
}
