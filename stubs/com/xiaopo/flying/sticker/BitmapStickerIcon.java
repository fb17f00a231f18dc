// Stand-in for the sticker library's com.xiaopo.flying.sticker.BitmapStickerIcon (library not served).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** An icon drawn at one corner of the selected sticker; its event runs when it is touched. */
public class BitmapStickerIcon extends DrawableSticker {
    /** Corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. */
    final int position;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        super(drawable);
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** Draws centred on (x, y), scaled by s. */
    void drawAt(Canvas canvas, float x, float y, float s) {
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(s, s);
        getDrawable().setBounds(-getWidth() / 2, -getHeight() / 2,
                getWidth() - getWidth() / 2, getHeight() - getHeight() / 2);
        getDrawable().draw(canvas);
        canvas.restore();
    }
}
