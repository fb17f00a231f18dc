/*
 * Shows a list of Item objects as square grid cells, each loading the item's file path into a
 * rounded image with Glide and passing taps to an optional OnListAlbum listener. Cell and frame
 * sizes are computed once in the constructor and applied when a cell is first inflated. Recycled
 * cells keep their looked-up views in a RecordHolder stored as the view tag. sortData swaps the
 * list that getCount and getView read, then asks the grid to redraw.
 */
package com.dorrilia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorrilia.R;
import com.dorrilia.model.Item;
import com.dorrilia.myinterface.OnListAlbum;

import java.util.ArrayList;

import mylibsutil.util.ExtraUtils;

public class DetailAlbumAdapter extends ArrayAdapter<Item> {
    private Context context;
    private int layoutResourceId;
    private ArrayList<Item> mData = new ArrayList<>();

    private int whItem = 0;
    private int whBgImageFrame = 0;
    private int whImageFrame = 0;
    private OnListAlbum onListAlbum;

    public DetailAlbumAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mData = data;

        // Each cell is a third of the screen width, and the two frames are 96% and 86% of that;
        // for a 1080 px wide display, whItem is 360, whBgImageFrame is (int) 345.6 = 345, and
        // whImageFrame is (int) 309.6 = 309.
        whItem = ExtraUtils.getDisplayInfo().widthPixels / 3;
        whBgImageFrame = (int) ((whItem / 100f) * 96f);
        whImageFrame = (int) ((whItem / 100f) * 86f);
    }

    public void sortData(ArrayList<Item> items) {
        mData = items;
        notifyDataSetChanged();
    }

    /**
     * Counts the list that getView reads, so a list from sortData shows all its items.
     */
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        if (convertView == null) {
            // The context must be an Activity, since it is cast to one here to get the inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new RecordHolder();
            holder.imageFrame = convertView.findViewById(R.id.imageFrame);
            holder.bgImageFrame = convertView.findViewById(R.id.bgImageFrame);
            holder.layoutRoot = convertView.findViewById(R.id.layoutRoot);

            // Sizes are set only on inflation, because recycled views already carry the same fixed
            // values from the constructor.
            holder.layoutRoot.getLayoutParams().width = whItem;
            holder.layoutRoot.getLayoutParams().height = whItem;

            holder.imageFrame.getLayoutParams().width = whImageFrame;
            holder.imageFrame.getLayoutParams().height = whImageFrame;

            holder.bgImageFrame.getLayoutParams().width = whBgImageFrame;
            holder.bgImageFrame.getLayoutParams().height = whBgImageFrame;
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        int length = mData == null ? 0 : mData.size();
        // With a null or empty list, or a position past the end of the list, the returned view is
        // not rebound, so a recycled cell keeps its earlier image and click listener.
        if (length != 0) {
            if (position < length) {
                final Item item = mData.get(position);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.no_image_pic_photo_lib);
                requestOptions.fallback(R.drawable.no_image_pic_photo_lib);
                requestOptions.error(R.drawable.no_image_pic_photo_lib);
                // The placeholder shows while loading, the fallback when the path is null, and the
                // error image when loading fails; a 10% size thumbnail is shown before the full
                // bitmap.
                Glide.with(context).asBitmap().load(item.getPathFile()).
                        apply(requestOptions).
                        thumbnail(0.1F).
                        transition(GenericTransitionOptions.with(R.anim.anim_fade_in)).
                        into(holder.imageFrame);

                // The listener is set again on every bind so a recycled cell reports its current
                // item, and onListAlbum is read at click time, so a listener set after binding
                // still receives clicks.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onListAlbum != null) {
                            onListAlbum.OnItemListAlbumClick(item);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    private static class RecordHolder {
        ImageView bgImageFrame;
        RoundedImageView imageFrame;
        RelativeLayout layoutRoot;
    }

    public OnListAlbum getOnListAlbum() {
        return onListAlbum;
    }

    public void setOnListAlbum(OnListAlbum onListAlbum) {
        this.onListAlbum = onListAlbum;
    }
}
