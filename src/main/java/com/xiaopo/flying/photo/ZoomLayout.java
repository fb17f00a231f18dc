package com.xiaopo.flying.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Pinch zoom and pan of the first child (scale about its centre plus translation). Only touches
 * that no child takes reach the gesture, so stickers keep theirs. The child never gets smaller
 * than its laid-out size and, when larger than this layout, never leaves a gap at an edge.
 */
public class ZoomLayout extends FrameLayout {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 8f;

    private OnZoomLayoutListener listener;
    private boolean enableTouch;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    // Current translation of the child, and the one committed when the last gesture ended.
    private float dx, dy;
    private float prevDx, prevDy;
    // Focus of the fingers at the previous event.
    private float lastX, lastY;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        View child = child();
                        if (child == null) return false;
                        float factor = detector.getScaleFactor();
                        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                        // Keep the point under the fingers where it is.
                        float cx = child.getLeft() + child.getWidth() / 2f;
                        float cy = child.getTop() + child.getHeight() / 2f;
                        float ratio = newScale / scale;
                        dx = detector.getFocusX() - cx - (detector.getFocusX() - cx - dx) * ratio;
                        dy = detector.getFocusY() - cy - (detector.getFocusY() - cy - dy) * ratio;
                        scale = newScale;
                        apply();
                        if (listener != null) {
                            listener.onScale(factor);
                            listener.onZoomLayoutScale(scale);
                        }
                        return true;
                    }
                });
        scaleDetector.setQuickScaleEnabled(false);
    }

    /** Only sets a field, so it may be called off the UI thread. */
    public void setListener(OnZoomLayoutListener listener) {
        this.listener = listener;
    }

    /** Only sets a field, so it may be called off the UI thread. */
    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public View child() {
        return getChildAt(0);
    }

    public float getPrevDx() {
        return prevDx;
    }

    public float getPrevDy() {
        return prevDy;
    }

    /** Adopts a scale that was put on the child from outside (the zoom buttons). */
    public void setLastScale(float lastScale) {
        scale = lastScale;
        if (listener != null) {
            listener.onZoomLayoutScale(scale);
        }
    }

    /** Fits the translation to the current scale and commits it. */
    public void calculator() {
        apply();
        prevDx = dx;
        prevDy = dy;
    }

    public void reset() {
        scale = 1f;
        dx = dy = prevDx = prevDy = 0;
        apply();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onTouchDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableTouch || child() == null) {
            return super.onTouchEvent(ev);
        }
        scaleDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // The focus is the mean of the fingers that stay down.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float fx = 0, fy = 0;
        int n = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i == skip) continue;
            fx += ev.getX(i);
            fy += ev.getY(i);
            n++;
        }
        fx /= n;
        fy /= n;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                dx += fx - lastX;
                dy += fy - lastY;
                apply();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                prevDx = dx;
                prevDy = dy;
                if (listener != null) {
                    listener.onTouchUp();
                    listener.onScaleFinished(scale);
                }
                break;
        }
        lastX = fx;
        lastY = fy;
        return true;
    }

    private void apply() {
        View child = child();
        if (child == null) return;
        dx = fit(dx, getWidth(), child.getLeft(), child.getWidth());
        dy = fit(dy, getHeight(), child.getTop(), child.getHeight());
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(dx);
        child.setTranslationY(dy);
    }

    /**
     * Translation on one axis: none while the scaled child fits in the layout, otherwise limited
     * so that both edges of the child stay outside the layout's.
     */
    private float fit(float t, int size, int childStart, int childSize) {
        float scaled = childSize * scale;
        if (scaled <= size) return 0;
        float centre = childStart + childSize / 2f;
        float min = size - (centre + scaled / 2f);
        float max = scaled / 2f - centre;
        return Math.max(min, Math.min(max, t));
    }
}
