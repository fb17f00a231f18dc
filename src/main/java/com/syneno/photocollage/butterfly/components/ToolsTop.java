package com.syneno.photocollage.butterfly.components;

import android.view.View;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;

import mylibsutil.util.UtilLib;

/**
 * The editor's top bar: back, the title (text_title_main_editor, set by the activity) and save.
 */
public class ToolsTop {

    private final View layoutTop;

    public ToolsTop(final PhotoEditorActivity activity) {
        layoutTop = activity.findViewById(R.id.tools_top_layout);
        UtilLib util = UtilLib.getInstance();
        util.setOnCustomTouchViewScale(activity.findViewById(R.id.tools_top_btn_back),
                (view, event) -> activity.OnBackClick());
        util.setOnCustomTouchViewScale(activity.findViewById(R.id.tools_top_btn_save),
                (view, event) -> activity.OnSaveClick());
    }

    public boolean isShow() {
        return layoutTop.getVisibility() == View.VISIBLE;
    }

    public void setVisibleLayoutTopPhotoEditor(int visibility) {
        layoutTop.setVisibility(visibility);
    }

    /**
     * Once a tool that took the top bar's place has closed (posted, so the activity's own reaction
     * runs first), brings the bar back unless the sticker bar, the photo tools or the filter panel
     * hold the screen.
     */
    static void showWhenFree(final PhotoEditorActivity activity, View closed) {
        closed.post(() -> {
            for (int id : new int[]{R.id.tools_sticker_layout, R.id.tools_bottom_layout,
                    R.id.list_filter_layout}) {
                View view = activity.findViewById(id);
                if (view != null && view.getVisibility() == View.VISIBLE) return;
            }
            activity.showToolOnTop(true);
        });
    }
}
