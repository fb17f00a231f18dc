package mylibsutil.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public class ViewUtils {
    /**
     * Releases a view tree that is going away: drawable callbacks are cleared and view groups are
     * emptied. AdapterViews keep their children, since they refuse removeAllViews. The root may be
     * null, and any failure is ignored.
     */
    public static void clearRootView(View root) {
        try {
            clear(root);
        } catch (Exception ignored) {
        }
    }

    private static void clear(View view) {
        if (view == null) return;
        if (view.getBackground() != null) view.getBackground().setCallback(null);
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            ((ImageView) view).getDrawable().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clear(group.getChildAt(i));
            }
            if (!(view instanceof AdapterView)) group.removeAllViews();
        }
    }
}
