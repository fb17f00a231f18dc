// Stand-in for the sticker library's com.xiaopo.flying.sticker.DrawableSticker (library not served).
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/** A sticker showing one drawable at its intrinsic size. */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
