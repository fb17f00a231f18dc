package com.syneno.photocollage.butterfly.components;

import android.view.View;
import android.widget.SeekBar;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.enums.TypePhotoEditor;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import mylibsutil.util.UtilLib;

/**
 * The sticker bar (cancel, title text_title_sticker_tools_sticker, apply), which takes the top
 * bar's place while a sticker or text is being edited, and the opacity row of the current sticker
 * (seekBarAlphaStickerView, 0-255).
 */
public class ToolsSticker {

    public enum StickerType {
        STICKER,
        TEXT
    }

    private final PhotoEditorActivity activity;
    private final StickerView stickerView;
    private final View layoutSticker;
    private final View layoutAlpha;

    public ToolsSticker(final PhotoEditorActivity activity, final StickerView stickerView) {
        this.activity = activity;
        this.stickerView = stickerView;
        layoutSticker = activity.findViewById(R.id.tools_sticker_layout);
        layoutAlpha = activity.findViewById(R.id.tools_sticker_layout_alpha);
        UtilLib util = UtilLib.getInstance();
        util.setOnCustomTouchViewScale(activity.findViewById(R.id.tools_sticker_btn_cancel),
                (view, event) -> cancel());
        util.setOnCustomTouchViewScale(activity.findViewById(R.id.tools_sticker_btn_apply),
                (view, event) -> apply());
        SeekBar seekBarAlpha = activity.findViewById(R.id.seekBarAlphaStickerView);
        seekBarAlpha.setMax(255);
        seekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker != null) {
                    sticker.setAlpha(progress);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public boolean isShow() {
        return layoutSticker.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows or hides the sticker bar. Closing it also hides the opacity row and brings the top bar
     * back (ToolsTop.showWhenFree).
     */
    public void setVisibleLayout(int visibility) {
        boolean wasShown = isShow();
        layoutSticker.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (!wasShown) {
                activity.OnShowToolsSticker();
            }
        } else if (wasShown) {
            displayLayoutAlpha(false);
            activity.OnHideToolsSticker();
            ToolsTop.showWhenFree(activity, layoutSticker);
        }
    }

    /** Shows or hides the opacity row; may be called off the UI thread. */
    public void displayLayoutAlpha(final boolean isShow) {
        activity.runOnUiThread(() -> layoutAlpha.setVisibility(isShow ? View.VISIBLE : View.GONE));
    }

    // The bar is the same for stickers and text (the activity sets its title).
    public void setStickerType(StickerType stickerType) {
    }

    /** Back keeps the work, as apply does. */
    public boolean onBackPressed() {
        apply();
        return true;
    }

    private void apply() {
        activity.OnApplyToolsSticker();
        setVisibleLayout(View.GONE);
    }

    /**
     * In the editor the activity removes the current sticker and closes the bar once no sticker
     * is left; elsewhere cancel only ends the editing.
     */
    private void cancel() {
        activity.OnCancelToolsSticker();
        if (activity.getTypePhotoNeedEdit() != TypePhotoEditor.PHOTO_EDITOR) {
            setVisibleLayout(View.GONE);
        }
    }
}
