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
}
