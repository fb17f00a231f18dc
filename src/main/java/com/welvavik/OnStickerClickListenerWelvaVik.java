package com.welvavik;

import lib.mylibutils.model.ListSticker;

/**
 * Implemented by the activity hosting ListStickerFragmentWelvaVik: a tap on the sticker at the
 * zero-based grid position of that category.
 */
public interface OnStickerClickListenerWelvaVik {
    void onStickerClick(ListSticker sticker, int position);
}
