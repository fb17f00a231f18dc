package com.syneno.photocollage.butterfly.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.collage.CollageTemplates;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.interfaces.OnListLayout;

import mylibsutil.util.ExtraUtils;

/**
 * Collage panel listing the templates for this photo count, each drawn from the template
 * catalogue. A tap on another template fires OnItemLayoutClick with its index. Built off the UI
 * thread, so the views are made on the UI thread.
 *
 * Also holds the few helpers the editor's bottom panels share: they sit at the bottom of mainView
 * and only one of them shows at a time.
 */
public class ListLayout {
    static final int COLOR_SELECTED = 0xFFFF4081;
    private static final Object PANEL_TAG = new Object();

    private final PhotoEditorActivity activity;
    private final OnListLayout onListLayout;
    private final FrameLayout mainView;
    private final int totalCollageItemContainer;
    private final int templateCount;
    /**
     * The editor starts the collage on template 1 (clamped to the templates there are).
     */
    private int indexSelected;
    private View root;
    private boolean isDestroyed = false;

    public ListLayout(PhotoEditorActivity activity, FrameLayout mainView, int totalCollageItemContainer) {
        this.activity = activity;
        this.onListLayout = activity;
        this.mainView = mainView;
        this.totalCollageItemContainer = totalCollageItemContainer;
        templateCount = CollageTemplates.count(totalCollageItemContainer);
        indexSelected = Math.min(1, templateCount - 1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    private void initViews() {
        if (isDestroyed) return;
        root = addPanel(mainView, R.layout.layout_list_layout, R.string.tools_master_layout);
        addList(root, R.id.list_layout_recycler, new TemplateAdapter());
    }

    public void setVisibleLayout(int visibility) {
        setPanelVisibility(root, visibility);
    }

    public boolean onBackPressed() {
        return hideOnBack(root);
    }

    public void onDestroy() {
        isDestroyed = true;
        if (root != null) {
            mainView.removeView(root);
            root = null;
        }
    }

    /**
     * Inflates a bottom panel into mainView (on top of the photo), hidden, with its header's title;
     * the header's close button hides it.
     */
    static View addPanel(FrameLayout mainView, int layout, int title) {
        final View panel = LayoutInflater.from(mainView.getContext())
                .inflate(layout, mainView, false);
        panel.setVisibility(View.GONE);
        panel.setTag(PANEL_TAG);
        ((TextView) panel.findViewById(R.id.panel_title)).setText(title);
        panel.findViewById(R.id.panel_btn_close)
                .setOnClickListener(v -> panel.setVisibility(View.GONE));
        mainView.addView(panel);
        return panel;
    }

    /** Puts the adapter in the panel's horizontal list of that id. */
    static void addList(View panel, int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = panel.findViewById(id);
        list.setLayoutManager(
                new LinearLayoutManager(panel.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /** Shows the panel (see showPanel) or hides it; nothing while it is not built yet (null). */
    static void setPanelVisibility(View panel, int visibility) {
        if (panel == null) return;
        if (visibility == View.VISIBLE) {
            showPanel(panel);
        } else {
            panel.setVisibility(visibility);
        }
    }

    /** Back hides the panel if it shows; true when it did. */
    static boolean hideOnBack(View panel) {
        if (panel == null || panel.getVisibility() != View.VISIBLE) return false;
        panel.setVisibility(View.GONE);
        return true;
    }

    /**
     * Shows the panel and hides the other bottom panels.
     */
    static void showPanel(View panel) {
        ViewGroup parent = (ViewGroup) panel.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != panel && child.getTag() == PANEL_TAG) {
                child.setVisibility(View.GONE);
            }
        }
        panel.setVisibility(View.VISIBLE);
    }

    /** A list item: the view as a square of sizeDp, with paddingDp inside. */
    static RecyclerView.ViewHolder squareItem(View view, int sizeDp, int paddingDp) {
        int size = (int) ExtraUtils.convertDpToPixel(sizeDp, view.getContext());
        int padding = (int) ExtraUtils.convertDpToPixel(paddingDp, view.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return squareItem(new TemplateView(activity), 64, 6);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final int index = position;
            TemplateView view = (TemplateView) holder.itemView;
            view.cells = CollageTemplates.cells(totalCollageItemContainer, index);
            view.setBackgroundColor(index == indexSelected ? COLOR_SELECTED : Color.TRANSPARENT);
            view.invalidate();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == indexSelected) return;
                    indexSelected = index;
                    notifyDataSetChanged();
                    onListLayout.OnItemLayoutClick(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return templateCount;
        }
    }

    /**
     * Draws a template's cells (fractions of the canvas) inside the padding, with a small gap.
     */
    private static class TemplateView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private RectF[] cells;

        TemplateView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (cells == null) return;
            float left = getPaddingLeft();
            float top = getPaddingTop();
            float w = getWidth() - left - getPaddingRight();
            float h = getHeight() - top - getPaddingBottom();
            float gap = Math.max(1f, w / 40f);
            for (RectF cell : cells) {
                rect.set(left + cell.left * w + gap, top + cell.top * h + gap,
                        left + cell.right * w - gap, top + cell.bottom * h - gap);
                canvas.drawRoundRect(rect, gap, gap, paint);
            }
        }
    }
}
