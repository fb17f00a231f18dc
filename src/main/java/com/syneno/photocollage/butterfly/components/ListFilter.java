/*
 * Sets up the close and "none" buttons, reads the numbered filter files from the assets and shows
 * them in a horizontal list. Thumbnails are decoded only when an item is bound and are kept until
 * onDestroy. A tap highlights the item through selectedNumber and asks the activity for that
 * filter; the bitmap comes back through setCurrentPhotoFilter. photoFilter is volatile because it
 * is read off the UI thread, while selectedNumber and the views are changed only on the UI thread.
 */
package com.syneno.photocollage.butterfly.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;
import com.xiaopo.flying.photo.ScaleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mylibsutil.util.UtilLib;

/**
 * The overlay-filter panel. Its list shows the thumbnails assets/filter/<n>.png; a tap asks the
 * activity for filter number n, which downloads it and lays it over the photo
 * (photo_filter_overlay). "None" removes the filter.
 */
public class ListFilter {

    private final PhotoEditorActivity activity;
    private final ScaleImageView photoFilterOverlay;
    private final View layoutFilter;
    private final RecyclerView recyclerFilter;
    /**
     * Sorted numerically, so 10 comes after 2, which plain string order would not give.
     */
    private final List<Integer> filterNumbers = new ArrayList<>();
    /**
     * Keyed by filter number. A failed decode leaves no entry, so the next bind tries the file
     * again.
     */
    private final SparseArray<Bitmap> thumbnails = new SparseArray<>();
    private final FilterAdapter adapter = new FilterAdapter();
    // The downloaded filter as it came; null while no filter is applied. Read off the UI thread.
    private volatile Bitmap photoFilter;
    /**
     * -1 means no item is highlighted.
     */
    private int selectedNumber = -1;

    public ListFilter(PhotoEditorActivity activity, ScaleImageView photoFilterOverlay) {
        this.activity = activity;
        this.photoFilterOverlay = photoFilterOverlay;
        layoutFilter = activity.findViewById(R.id.list_filter_layout);
        UtilLib util = UtilLib.getInstance();
        util.setOnCustomTouchViewScale(activity.findViewById(R.id.list_filter_btn_close),
                (view, event) -> setVisibleLayout(View.GONE));
        util.setOnCustomTouchViewScale(activity.findViewById(R.id.list_filter_btn_none),
                (view, event) -> removeFilter());
        readFilterNumbers();
        recyclerFilter = activity.findViewById(R.id.list_filter_recycler);
        recyclerFilter.setLayoutManager(
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerFilter.setAdapter(adapter);
    }

    /** The numbers n of the assets filter/<n>.png, in order. */
    private void readFilterNumbers() {
        try {
            String[] names = activity.getAssets().list(AppConst.ASSET_FOLDER_FILTER_NAME);
            for (String name : names) {
                // Names without the filter suffix, such as subfolders or other files, are skipped.
                if (!name.endsWith(AppConst.FORMAT_FILTER)) continue;
                try {
                    // With the suffix ".png", "12.png" becomes "12" and then 12. A name whose stem
                    // is not a number is logged and skipped.
                    filterNumbers.add(Integer.parseInt(
                            name.substring(0, name.length() - AppConst.FORMAT_FILTER.length())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(filterNumbers);
    }

    private Bitmap thumbnail(int number) {
        Bitmap bitmap = thumbnails.get(number);
        if (bitmap == null) {
            String path = AppConst.ASSET_FOLDER_FILTER_NAME + "/" + number + AppConst.FORMAT_FILTER;
            // try-with-resources closes the asset stream even when decoding fails. decodeStream
            // returns null for data it cannot decode.
            try (InputStream in = activity.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
                thumbnails.put(number, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public Bitmap getPhotoFilter() {
        return photoFilter;
    }

    public void setCurrentPhotoFilter(Bitmap bitmap) {
        photoFilter = bitmap;
    }

    /** What the overlay shows of the current filter (fitted to the photo), or null without one. */
    public Bitmap getMaskBitmap() {
        // Returns null without a filter even if the overlay still holds an image.
        if (photoFilter == null) return null;
        Drawable drawable = photoFilterOverlay.getDrawable();
        // The overlay's bitmap is the version fitted to the photo, not the downloaded photoFilter.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public boolean isShowFilter() {
        return photoFilter != null;
    }

    /** Drops the filter; may be called off the UI thread. */
    public void removeFilter() {
        // Cleared at once, so readers on other threads see no filter before the UI update runs.
        photoFilter = null;
        activity.runOnUiThread(() -> {
            selectedNumber = -1;
            photoFilterOverlay.setImageDrawable(null);
            adapter.notifyDataSetChanged();
        });
    }

    /** Shows or hides the panel. Closing it brings the top bar back (ToolsTop.showWhenFree). */
    public void setVisibleLayout(int visibility) {
        // Read before the change, so showWhenFree runs only when the panel actually goes from
        // shown to hidden.
        boolean wasShown = layoutFilter.getVisibility() == View.VISIBLE;
        layoutFilter.setVisibility(visibility);
        if (visibility != View.VISIBLE && wasShown) {
            ToolsTop.showWhenFree(activity, layoutFilter);
        }
    }

    public boolean onBackPressed() {
        if (layoutFilter.getVisibility() == View.VISIBLE) {
            setVisibleLayout(View.GONE);
            return true;
        }
        return false;
    }

    public void onDestroy() {
        // Detaching the adapter lets the list release its item views. Clearing the cache drops the
        // thumbnail references.
        recyclerFilter.setAdapter(null);
        thumbnails.clear();
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;

            Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.list_filter_item_image);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_list_filter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The position indexes the sorted numbers; position 0 is the lowest file number.
            final int number = filterNumbers.get(position);
            holder.image.setImageBitmap(thumbnail(number));
            holder.itemView.setBackgroundColor(
                    number == selectedNumber ? 0xFFFFC107 : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(v -> {
                // The whole list is redrawn to move the highlight. Tapping the selected item again
                // requests the same filter again.
                selectedNumber = number;
                notifyDataSetChanged();
                activity.OnItemFilterClick(number);
            });
        }

        @Override
        public int getItemCount() {
            return filterNumbers.size();
        }
    }
}
