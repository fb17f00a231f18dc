/*
 * Window setup helpers that act on an activity before its content view exists.
 */
package mylibsutil.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class UtilActivity {
    /**
     * No title and no status bar. Call before setContentView.
     */
    public static void requestFullScreen(Activity activity) {
        // AppCompat activities take window features through the support call, so the plain request
        // is used only for other activities.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
