package com.syneno.photocollage.butterfly.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.enums.TypePhotoEditor;
import com.welvavik.enums.SortTabIcon;

import mylibsutil.util.UtilLib;

/**
 * The editor's main tool bar. It shows only the tools of the current mode, because the activity
 * opens the layout, border, colour and frame panels and the crop, blur and effect screens
 * without checking that they exist.
 */
public class ToolsMasterBottom {

    private final PhotoEditorActivity activity;
    private final ImageView imageSticker;
    private final TextView textSticker;

    public ToolsMasterBottom(final PhotoEditorActivity activity) {
        this.activity = activity;
        TypePhotoEditor type = activity.getTypePhotoNeedEdit();
        boolean editor = type == TypePhotoEditor.PHOTO_EDITOR;
        boolean collage = type == TypePhotoEditor.PHOTO_COLLAGE;
        boolean frame = type == TypePhotoEditor.PHOTO_FRAME;
        button(R.id.tools_master_btn_layout, collage, activity::OnLayoutClick);
        button(R.id.tools_master_btn_border, collage, activity::OnBorderClick);
        button(R.id.tools_master_btn_color, collage, activity::OnColorClick);
        button(R.id.tools_master_btn_frame, frame, activity::OnFrameClick);
        button(R.id.tools_master_btn_crop, editor, activity::OnCropClick);
        button(R.id.tools_master_btn_blur, editor, activity::OnBlurClick);
        button(R.id.tools_master_btn_effect, editor, activity::OnEffectClick);
        button(R.id.tools_master_btn_filter, true, activity::OnFilterClick);
        button(R.id.tools_master_btn_sticker, true, activity::OnStickerClick);
        button(R.id.tools_master_btn_text, true, activity::OnTextClick);
        imageSticker = activity.findViewById(R.id.tools_master_image_sticker);
        textSticker = activity.findViewById(R.id.tools_master_text_sticker);
    }

    private void button(int id, boolean shown, final Runnable action) {
        View view = activity.findViewById(id);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        UtilLib.getInstance().setOnCustomTouchViewScale(view, (v, event) -> action.run());
    }

    /**
     * Opened from the tattoo tab, the sticker button reads and looks like the tattoo tab; any
     * other tab leaves it as it is.
     */
    public void changeIconAndTextStickerToTattoo(SortTabIcon sortTabIcon) {
        if (sortTabIcon == SortTabIcon.TATTOO) {
            imageSticker.setImageResource(R.drawable.tool_tattoo);
            textSticker.setText(R.string.tools_master_tattoo);
        }
    }
}
