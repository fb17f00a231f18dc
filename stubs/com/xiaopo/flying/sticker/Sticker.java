// Stand-in for the sticker library's com.xiaopo.flying.sticker.Sticker (library not served).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/** A drawable placed on the StickerView by its own matrix (view coordinates). */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flipped;
    private Type type;

    public abstract Drawable getDrawable();

    /** Alpha 0..255, kept on the drawable. */
    public Sticker setAlpha(int alpha) {
        getDrawable().setAlpha(alpha);
        return this;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    int getHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        getDrawable().setBounds(0, 0, getWidth(), getHeight());
        getDrawable().draw(canvas);
        canvas.restore();
    }

    /** Corners on the view as x,y pairs: left-top, right-top, left-bottom, right-bottom as seen. */
    float[] corners() {
        float w = getWidth(), h = getHeight();
        float[] p = flipped ? new float[] {w, 0, 0, 0, w, h, 0, h}
                : new float[] {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(p);
        return p;
    }

    /** Centre on the view under matrix m. */
    float[] centre(Matrix m) {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        m.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
