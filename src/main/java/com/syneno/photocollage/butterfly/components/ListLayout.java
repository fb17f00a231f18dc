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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.collage.CollageTemplates;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.syneno.photocollage.butterfly.interfaces.OnListLayout;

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
        root = LayoutInflater.from(activity).inflate(R.layout.layout_list_layout, mainView, false);
        root.setVisibility(View.GONE);
        root.findViewById(R.id.list_layout_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibleLayout(View.GONE);
            }
        });
        RecyclerView recyclerView = root.findViewById(R.id.list_layout_recycler);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new TemplateAdapter());
        addPanel(mainView, root);
    }

    public void setVisibleLayout(int visibility) {
        if (root == null) return;
        if (visibility == View.VISIBLE) {
            showPanel(root);
        } else {
            root.setVisibility(visibility);
        }
    }

    public boolean onBackPressed() {
        if (root != null && root.getVisibility() == View.VISIBLE) {
            setVisibleLayout(View.GONE);
            return true;
        }
        return false;
    }

    public void onDestroy() {
        isDestroyed = true;
        if (root != null) {
            mainView.removeView(root);
            root = null;
        }
    }

    /**
     * Adds a bottom panel to mainView (on top of the photo).
     */
    static void addPanel(FrameLayout mainView, View panel) {
        panel.setTag(PANEL_TAG);
        mainView.addView(panel);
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

    static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int sizeItem = dpToPx(activity, 64);
        private final int padding = dpToPx(activity, 6);

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TemplateView view = new TemplateView(activity);
            view.setLayoutParams(new RecyclerView.LayoutParams(sizeItem, sizeItem));
            view.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(view) {
            };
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
