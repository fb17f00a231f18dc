/*
 * Shows a grid of image files, one square cell per file. Each cell is sized from the screen width
 * on first inflate and reused through the holder in its tag. Glide loads each file's bitmap with a
 * fade-in.
 */
package com.syneno.photocollage.butterfly.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;

import java.io.File;
import java.util.List;

import mylibsutil.util.ExtraUtils;

public class GalleryAdapter extends BaseAdapter {

    private static final String TAG = "GalleryAdapter";

    private List<File> data;

    private LayoutInflater inflater;

    private Activity mContext;

    /**
     * Captured once in the constructor. getCount keeps returning this value, so the list's size
     * should not change afterwards.
     */
    private int mSizeData = 0;

    public GalleryAdapter(Activity context, List<File> data) {
        this.mContext = context;
        this.data = data;

        mSizeData = data.size();

        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public File getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new cell is inflated, center-cropped and sized once, while a recycled cell reuses its
        // holder and sizes.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gallery, viewGroup, false);
            holder = new ViewHolder(convertView);

            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            resizeImage(holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, so a recycled cell's image is replaced by the file at this position.
        // Glide replaces any earlier request on the same view.
        Glide.with(mContext)
                .asBitmap()
                .load(data.get(position).getAbsolutePath())
                .transition(GenericTransitionOptions.with(R.anim.anim_fade_in))
                .into(holder.image);

        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.image)
        RoundedImageView image;
        @BindView(R.id.imageBg)
        ImageView imgBg;
        @BindView(R.id.bg)
        View bg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Cell side = screen width / grid columns; background = 96% of the cell; photo = 88% of the
     * background, each truncated to an int. For example, 1080 px and 3 columns give 360, then
     * (int)(3.6*96) = 345, then (int)(3.45*88) = 303.
     */
    private void resizeImage(ViewHolder holder) {
        int wScreen = ExtraUtils.getDisplayInfo().widthPixels;
        wScreen /= AppConst.COLUMNS_GRID_GALLERY;
        holder.bg.getLayoutParams().width = wScreen;
        holder.bg.getLayoutParams().height = wScreen;

        int spacingBg = 96;
        int widthBg = (int) ((wScreen / 100f) * spacingBg);
        holder.imgBg.getLayoutParams().width = widthBg;
        holder.imgBg.getLayoutParams().height = widthBg;

        int spacingImg = 88;
        int widthImg = (int) ((widthBg / 100f) * spacingImg);
        holder.image.getLayoutParams().width = widthImg;
        holder.image.getLayoutParams().height = widthImg;
    }
}
