package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch stages reported by UtilLib.setOnCustomTouchView.
 */
public interface OnCustomTouchListener {
    /** The finger went down on the view. */
    void OnCustomTouchDown(View view, MotionEvent event);

    /** The finger left the view's bounds for the first time, or the touch was cancelled. */
    void OnCustomTouchMoveOut(View view, MotionEvent event);

    /** The finger was released inside the view without having left it. */
    void OnCustomTouchUp(View view, MotionEvent event);

    /** Any other event, including a release after leaving the view. */
    void OnCustomTouchOther(View view, MotionEvent event);
}
