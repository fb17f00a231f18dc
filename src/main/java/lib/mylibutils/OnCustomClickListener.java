package lib.mylibutils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Click from UtilLibAnimKotlin.setOnCustomTouchViewScale: a release inside the view.
 */
public interface OnCustomClickListener {
    void OnCustomClick(View v, MotionEvent event);
}
