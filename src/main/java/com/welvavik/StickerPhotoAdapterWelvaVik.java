/*
 * Backs a grid that shows one sticker category. The cell count comes from the ListSticker total,
 * and each cell builds a cloud storage URL from the category folder and its 1-based position,
 * which Glide then loads. Cells are inflated and sized once, then reused through a ViewHolder tag.
 * An optional two-color array alternates the cell backgrounds.
 */
package com.welvavik;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import lib.mylibutils.model.ListSticker;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

public class StickerPhotoAdapterWelvaVik extends BaseAdapter {

    private static final String TAG = "StickerPhotoAdapterWelvaVik";
    private LayoutInflater inflater;
    private Activity context;

    private int mSizeData = 0;
    private ListSticker mData = null;
    private String mCategory;

    private String[] COLOR_ITEMS;

    public StickerPhotoAdapterWelvaVik(Activity context, ListSticker data, String[] COLOR_ITEMS) {
        this.context = context;
        this.mData = data;
        this.COLOR_ITEMS = COLOR_ITEMS;
        inflater = LayoutInflater.from(context);
        // The count is read once here, so getCount keeps returning this value.
        mSizeData = this.mData.getTotalImage();
        mCategory = mData.getFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public ListSticker getItem(int position) {
        // Every position returns the same whole ListSticker, not a single sticker.
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.lib_sticker_item_photo, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.imgSticker = convertView.findViewById(R.id.image_sticker);
            // Sizing runs only when a cell is first inflated, so recycled cells keep their size.
            resizeImage(holder.imgSticker);
            convertView.setTag(holder);
        }
        // Stickers are stored in cloud storage as sticker/<category>/sticker_<n>.png
        String folder = mCategory + "%2F";
        // Positions are 0-based but file names are 1-based, so position 0 loads sticker_1.
        String fileName = "sticker_" + (position + 1);
        String STICKERS_URL = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/sticker%2F" + folder + fileName
                + ".png?alt=media&token=YOUR_STORAGE_TOKEN";
        L.d(TAG, "STICKERS_URL: " + STICKERS_URL);
        ViewHolder tag = (ViewHolder) convertView.getTag();
        if (COLOR_ITEMS != null) {
            // Even positions use the first color and odd positions the second, so the array needs
            // at least two entries. Color.parseColor throws on a string it cannot parse.
            String color = position % 2 == 0 ? COLOR_ITEMS[0] : COLOR_ITEMS[1];
            tag.imgSticker.setBackgroundColor(Color.parseColor(color));
        }
        // Loading into a recycled view replaces whatever request Glide had on that view.
        Glide.with(context).asBitmap().load(STICKERS_URL).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).transition(GenericTransitionOptions.with(R.anim.anim_fade_in)).into(tag.imgSticker);
        return convertView;
    }

    private void resizeImage(ImageView imgSticker) {
        int padding = (int) ExtraUtils.convertDpToPixel(4.0F, context);
        imgSticker.setPadding(padding, padding, padding, padding);
        DisplayMetrics deviceDisplaySize = ExtraUtils.getDisplayInfo();
        int width = deviceDisplaySize.widthPixels;
        ViewGroup.LayoutParams layoutParams = imgSticker.getLayoutParams();
        // Only the height is set, making cells square-ish to the column width. For example, on a
        // 1080 px wide screen with 3 columns and 8 px padding, the height is 360 − 32 = 328.
        layoutParams.height = width / AppConstWelvaVik.COLUMNS_GRID_STICKER - (padding * 4);
    }

    private static class ViewHolder {
        private ImageView imgSticker;
    }
}
