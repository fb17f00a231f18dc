package com.syneno.photocollage.butterfly.components;

import android.view.MotionEvent;
import android.view.View;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.enums.TypeTool;

import mylibsutil.myinterface.OnCustomTouchListener;
import mylibsutil.util.UtilLib;

/**
 * The bar of tools for the photo (editor) or the selected cell (collage and frame). Zoom and the
 * left/right rotation act while held: the activity gets one MotionEvent.ACTION_DOWN on press and
 * one ACTION_UP on release or when the finger leaves the button. The other tools act once per tap.
 */
public class ToolsBottom {

    /** Press-and-hold button sending ACTION_DOWN, then exactly one ACTION_UP. */
    private interface Hold {
        void on(int action);
    }

    private final PhotoEditorActivity activity;
    private final View layoutTools;
    private final View btnChangePhoto, btnZoomIn, btnZoomOut, btnRotateLeft, btnRotateRight,
            btnRotate90, btnFlipH, btnFlipV;

    public ToolsBottom(final PhotoEditorActivity activity) {
        this.activity = activity;
        layoutTools = activity.findViewById(R.id.tools_bottom_layout);
        btnChangePhoto = tap(R.id.tools_bottom_btn_change_photo, activity::OnChangePhoto);
        btnRotate90 = tap(R.id.tools_bottom_btn_rotate_90,
                () -> activity.OnRotate360(MotionEvent.ACTION_UP));
        btnFlipH = tap(R.id.tools_bottom_btn_flip_h, activity::OnFlipH);
        btnFlipV = tap(R.id.tools_bottom_btn_flip_v, activity::OnFlipV);
        tap(R.id.tools_bottom_btn_close, this::hideLayoutTools);
        btnZoomIn = hold(R.id.tools_bottom_btn_zoom_in, activity::OnZoomIn);
        btnZoomOut = hold(R.id.tools_bottom_btn_zoom_out, activity::OnZoomOut);
        btnRotateLeft = hold(R.id.tools_bottom_btn_rotate_left, activity::OnRotateL);
        btnRotateRight = hold(R.id.tools_bottom_btn_rotate_right, activity::OnRotateR);
    }

    private View tap(int id, final Runnable action) {
        View view = activity.findViewById(id);
        UtilLib.getInstance().setOnCustomTouchViewScale(view, (v, event) -> action.run());
        return view;
    }

    private View hold(int id, final Hold hold) {
        View view = activity.findViewById(id);
        UtilLib.getInstance().setOnCustomTouchView(view, new OnCustomTouchListener() {
            private boolean pressed;

            @Override
            public void OnCustomTouchDown(View v, MotionEvent event) {
                pressed = true;
                hold.on(MotionEvent.ACTION_DOWN);
            }

            @Override
            public void OnCustomTouchMoveOut(View v, MotionEvent event) {
                release();
            }

            @Override
            public void OnCustomTouchUp(View v, MotionEvent event) {
                release();
            }

            @Override
            public void OnCustomTouchOther(View v, MotionEvent event) {
            }

            private void release() {
                if (pressed) {
                    pressed = false;
                    hold.on(MotionEvent.ACTION_UP);
                }
            }
        });
        return view;
    }

    /**
     * Shows the tool set for the photo editor or for a collage or frame cell. Called again on
     * every touch of the photo or a cell; the bar then just stays.
     */
    public void showLayoutTools(TypeTool typeTool) {
        boolean editor = typeTool == TypeTool.FOR_PHOTO_EDITOR;
        btnRotate90.setVisibility(editor ? View.VISIBLE : View.GONE);
        btnRotateLeft.setVisibility(editor ? View.GONE : View.VISIBLE);
        btnRotateRight.setVisibility(editor ? View.GONE : View.VISIBLE);
        btnChangePhoto.setVisibility(View.VISIBLE);
        btnZoomIn.setVisibility(View.VISIBLE);
        btnZoomOut.setVisibility(View.VISIBLE);
        btnFlipH.setVisibility(View.VISIBLE);
        btnFlipV.setVisibility(View.VISIBLE);
        if (layoutTools.getVisibility() != View.VISIBLE) {
            // The collage panels (layout, border, background) share its place: they close.
            ListLayout.showPanel(layoutTools);
            animationRefresh();
        }
        activity.OnShowHideLayoutToolsBottom(View.VISIBLE);
    }

    /** Hides the bar; the activity hears of it only if the bar was up. */
    public void hideLayoutTools() {
        if (layoutTools.getVisibility() == View.VISIBLE) {
            layoutTools.animate().cancel();
            layoutTools.setAlpha(1f);
            layoutTools.setVisibility(View.GONE);
            activity.OnShowHideLayoutToolsBottom(View.GONE);
        }
    }

    public boolean onBackPressed() {
        if (layoutTools.getVisibility() == View.VISIBLE) {
            hideLayoutTools();
            return true;
        }
        return false;
    }

    /** Fades the bar in again, to mark that it now serves another cell. */
    public void animationRefresh() {
        if (layoutTools.getVisibility() == View.VISIBLE) {
            layoutTools.animate().cancel();
            layoutTools.setAlpha(0f);
            layoutTools.animate().alpha(1f).setDuration(250);
        }
    }
}
