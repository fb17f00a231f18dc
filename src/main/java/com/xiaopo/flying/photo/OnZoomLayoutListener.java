package com.xiaopo.flying.photo;

/**
 * Touch and zoom events of a ZoomLayout.
 */
public interface OnZoomLayoutListener {
    /** Every first finger down on the layout, even when a child then takes the touch. */
    void onTouchDown();

    /** The last finger of a gesture handled by the layout went up. */
    void onTouchUp();

    /** One step of a pinch, with the step's scale factor. */
    void onScale(float scaleFactor);

    /** The child's scale changed to this value. */
    void onZoomLayoutScale(float zoomLayoutScale);

    /** A gesture handled by the layout ended at this scale. */
    void onScaleFinished(float scale);
}
