/*
 * Feeds a list of photo-frame categories to a list view, one row per category. Each row shows a
 * cover image, an icon, the category name and a lock overlay. Rows are inflated and sized once,
 * then reused through the holder kept in the view's tag. On each bind, the row's images are loaded
 * from storage URLs built from the category's folder name.
 */
package com.syneno.photocollage.butterfly.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoFrameActivity;

import java.util.List;

import lib.mylibutils.model.PhotoFrames;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;

public class FrameCategoryAdapter extends BaseAdapter {

    private static final String TAG = "FrameCategoryAdapter";

    /**
     * Held by reference, so getCount and getView follow whatever the caller's list holds at the
     * time.
     */
    private List<PhotoFrames> arrData;

    private PhotoFrameActivity photoFrameActivity;

    public FrameCategoryAdapter(PhotoFrameActivity photoFrameActivity, List<PhotoFrames> arrData) {
        this.photoFrameActivity = photoFrameActivity;
        this.arrData = arrData;
    }

    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public PhotoFrames getItem(int position) {
        return arrData.get(position);
    }

    /**
     * Every row reports id 0, so no stable-id lookups can tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sizing runs only on first inflate; recycled rows keep their earlier sizes.
        if (convertView == null) {
            convertView = LayoutInflater.from(photoFrameActivity).inflate(R.layout.item_frame_category, parent, false);
            ViewHolder holder = new ViewHolder(convertView);

            holder.imageCover.getLayoutParams().width = SCREEN.width;
            // Multiplying before dividing keeps the integer ratio exact. For example, a 1080 px
            // screen with constants of 400 and 720 gives 1080*400/720 = 600 px.
            int height = SCREEN.width * AppConst.FRAME_COVER_HEIGHT / AppConst.SCREEN_ORIGIN_WIDTH;
            holder.imageCover.getLayoutParams().height = height;

            // Gives the lock overlay the cover's height, so the overlay covers exactly the cover
            // image.
            holder.rootLayoutLock.getLayoutParams().height = height;
            convertView.setTag(holder);
        }

        PhotoFrames data = arrData.get(position);

        ViewHolder viewHolder = (ViewHolder)convertView.getTag();

        // Both branches set visibility because a recycled row may still show the previous
        // category's lock state.
        if (data.isLock()) {
            viewHolder.rootLayoutLock.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rootLayoutLock.setVisibility(View.GONE);
        }

        // The cover URL is the category folder name placed between a fixed prefix and a fixed
        // suffix.
        String urlP1 = "https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/frames%2F";
        String urlP2 = "%2Fcover.png?alt=media&token=YOUR_FIREBASE_TOKEN";
        String url = urlP1 + data.getFolder() + urlP2;

        L.e(TAG, "imageCover url = " + url);

        displayFrame(url, viewHolder.imageCover);

        // Same folder with a different file suffix, for the row's icon.
        urlP1 = "https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/frames%2F";
        urlP2 = "%2Ficon.png?alt=media&token=YOUR_FIREBASE_TOKEN";
        url = urlP1 + data.getFolder() + urlP2;
        displayFrame(url, viewHolder.imageIcon);

        L.e(TAG, "imageIcon url = " + url);

        viewHolder.tvCateName.setText(data.getName());

        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.image_frame_cover)
        ImageView imageCover;

        @BindView(R.id.image_frame_icon)
        ImageView imageIcon;

        @BindView(R.id.text_category_name)
        TextView tvCateName;

        @BindView(R.id.rootLayoutLock)
        FrameLayout rootLayoutLock;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Loading goes through ExtraUtils with the activity as context.
     */
    private void displayFrame(String url, ImageView imageView) {
        ExtraUtils.displayImage(photoFrameActivity, imageView, url);
    }

}
