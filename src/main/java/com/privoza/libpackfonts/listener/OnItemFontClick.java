package com.privoza.libpackfonts.listener;

import lib.mylibutils.model.FontPacks;

/**
 * A tap on a font pack's row (or its download button).
 */
public interface OnItemFontClick {
    void onFontItemClick(FontPacks fontPack, int position);
}
