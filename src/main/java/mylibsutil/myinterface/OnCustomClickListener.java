package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

/**
 * Click from the UtilLib touch helpers: a release inside the view. The event is the up event.
 */
public interface OnCustomClickListener {
    void OnCustomClick(View view, MotionEvent event);
}
