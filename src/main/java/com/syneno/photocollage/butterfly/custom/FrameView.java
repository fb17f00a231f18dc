package com.syneno.photocollage.butterfly.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the frame picture over the collage cells, stretched to its bounds (the editor sizes it to
 * the frame's aspect). It takes no touches, so they reach the cells underneath.
 */
public class FrameView extends AppCompatImageView {

    /**
     * The tallest laid-out height seen, 0 before the first layout.
     */
    private int heightFrameView = 0;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        setClickable(false);
        setFocusable(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The editor shrinks the view to the fitted frame later, so the first (largest) height is
        // the room the frame may take.
        if (h > heightFrameView) {
            heightFrameView = h;
        }
    }

    /**
     * The most height the frame may take, or 0 while it is not known yet (no limit).
     */
    public int getHeightFrameView() {
        return heightFrameView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
