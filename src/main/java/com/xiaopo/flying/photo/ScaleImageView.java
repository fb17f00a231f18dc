package com.xiaopo.flying.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose height follows the drawable's aspect ratio at the given width, or whose width
 * follows it at the given height when the photo is too tall for that.
 */
public class ScaleImageView extends AppCompatImageView {

    private int scaleW = 0;
    private int scaleH = 0;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keep the drawable's aspect ratio, using the full available width unless the height
        // that the parent gives is too small, in which case that height is used
        Drawable d = getDrawable();
        if (d != null) {
            // A zero intrinsic size would divide by zero, so default measuring is used.
            if (d.getIntrinsicHeight() == 0 || d.getIntrinsicWidth() == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                scaleW = View.MeasureSpec.getSize(widthMeasureSpec);
                // Integer math: a width of 1080 with a 400x300 drawable gives a height of 810.
                scaleH = scaleW * d.getIntrinsicHeight() / d.getIntrinsicWidth();
                int maxH = View.MeasureSpec.getSize(heightMeasureSpec);
                if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED && scaleH > maxH) {
                    // Rounded up, so that measuring again at this width gives this height back.
                    scaleH = maxH;
                    scaleW = (scaleH * d.getIntrinsicWidth() + d.getIntrinsicHeight() - 1) / d.getIntrinsicHeight();
                }
                setMeasuredDimension(scaleW, scaleH);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Last computed size, which stays zero until a drawable with a usable size is measured.
     */
    public int[] getScaleSize() {
        int[] ints = new int[2];
        ints[0] = scaleW;
        ints[1] = scaleH;
        return ints;
    }
}
