package com.syneno.photocollage.butterfly.components;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.interfaces.OnBorder;

/**
 * Collage panel with the corner, space and size sliders. It is built off the UI thread, so the
 * values are kept in fields and every view change is posted to the UI thread. Only moves made by
 * the user reach OnBorder.
 */
public class BorderLayout implements SeekBar.OnSeekBarChangeListener {
    private final PhotoEditorActivity activity;
    private final OnBorder onBorder;
    private View root;
    private View rowCorner;
    private SeekBar seekBarCorner;
    private SeekBar seekBarSpace;
    private SeekBar seekBarSize;

    private int corner, space, size;
    private int maxCorner = 100, maxSpace = 100, maxSize = 100;
    private boolean isCornerGone = false;

    public BorderLayout(PhotoEditorActivity activity, final FrameLayout mainView) {
        this.activity = activity;
        this.onBorder = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews(mainView);
            }
        });
    }

    private void initViews(FrameLayout mainView) {
        root = ListLayout.addPanel(mainView, R.layout.layout_border, R.string.tools_master_border);
        rowCorner = root.findViewById(R.id.border_layout_row_corner);
        seekBarCorner = root.findViewById(R.id.border_layout_seekbar_corner);
        seekBarSpace = root.findViewById(R.id.border_layout_seekbar_space);
        seekBarSize = root.findViewById(R.id.border_layout_seekbar_size);
        seekBarCorner.setOnSeekBarChangeListener(this);
        seekBarSpace.setOnSeekBarChangeListener(this);
        seekBarSize.setOnSeekBarChangeListener(this);
        applyValues();
    }

    /**
     * Puts the stored maxima, then the stored progress, on the sliders (progress after max, so a
     * value above the old max is not clamped).
     */
    private void applyValues() {
        if (root == null) return;
        rowCorner.setVisibility(isCornerGone ? View.GONE : View.VISIBLE);
        seekBarCorner.setMax(maxCorner);
        seekBarSpace.setMax(maxSpace);
        seekBarSize.setMax(maxSize);
        seekBarCorner.setProgress(corner);
        seekBarSpace.setProgress(space);
        seekBarSize.setProgress(size);
    }

    private void postApplyValues() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyValues();
            }
        });
    }

    public void setProgress(int corner, int space, int size) {
        this.corner = corner;
        this.space = space;
        this.size = size;
        postApplyValues();
    }

    public void setMaxProgress(int maxCorner, int maxSpace, int maxSize) {
        this.maxCorner = maxCorner;
        this.maxSpace = maxSpace;
        this.maxSize = maxSize;
        postApplyValues();
    }

    /**
     * Hides the corner row (a single photo has no inner corners).
     */
    public void goneLayoutBorderCorner() {
        isCornerGone = true;
        postApplyValues();
    }

    public void setVisibleBorder(int visibility) {
        ListLayout.setPanelVisibility(root, visibility);
    }

    public boolean onBackPressed() {
        return ListLayout.hideOnBack(root);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        if (seekBar == seekBarCorner) {
            corner = progress;
            onBorder.OnCornerChange(progress);
        } else if (seekBar == seekBarSpace) {
            space = progress;
            onBorder.OnSpaceChange(progress);
        } else if (seekBar == seekBarSize) {
            size = progress;
            onBorder.OnSizeChange(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
