/*
 * Gives each RecyclerView item the same pixel offset on all four sides.
 */
package com.syneno.photocollage.butterfly.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView item decoration - give equal margin around grid item
 */
public class ItemPaddingDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public ItemPaddingDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public ItemPaddingDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        // Resolves the dimension resource to whole pixels with getDimensionPixelSize before
        // delegating to the pixel constructor.
        this(context.getResources()
                .getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever the super call set; with offset 8, adjacent items sit 16 pixels apart
        // and edge items 8 from the list edge.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
