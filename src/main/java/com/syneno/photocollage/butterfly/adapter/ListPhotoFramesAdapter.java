/*
 * Supplies a grid of photo-frame thumbnails for one category. setData takes a PhotoFrames record:
 * its image total becomes the cell count and its folder names the category. getView then builds
 * each cell's thumbnail address from that folder and the cell position. Cells are inflated once,
 * sized as fractions of the screen width, and reused through a holder stored in the view tag.
 * Until setData runs the count is 0, so no cells are requested. setData does not notify the list,
 * so the caller must refresh it.
 */
package com.syneno.photocollage.butterfly.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoFrameActivity;

import lib.mylibutils.model.PhotoFrames;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

public class ListPhotoFramesAdapter extends BaseAdapter {
	private final static String TAG = "ListPhotoFramesAdapter";
	/**
	 * Used both as the inflater context and as the context for image loading.
	 */
	private PhotoFrameActivity photoFrameActivity;

	private PhotoFrames mData = null;
	/**
	 * Cached from getTotalImage so getCount does not query the record on every call.
	 */
	private int mSizeData = 0;
	private String mCategory;

	private LayoutInflater inflater;

	public ListPhotoFramesAdapter(PhotoFrameActivity photoFrameActivity) {
		this.photoFrameActivity = photoFrameActivity;
		inflater = LayoutInflater.from(photoFrameActivity);
	}

	public void setData(PhotoFrames data) {
		mData = data;
		// A null argument fails here with a NullPointerException before any field changes except
		// mData.
		mSizeData = mData.getTotalImage();
		mCategory = mData.getFolder();

		L.d(TAG, "ListPhotoFramesAdapter: data = " + data.toString());
		L.d(TAG, "ListPhotoFramesAdapter: mSizeData = " + mSizeData);
		L.d(TAG, "ListPhotoFramesAdapter: mCategory = " + mCategory);
	}

	@Override
	public int getCount() {
		return mSizeData;
	}

	@Override
	public PhotoFrames getItem(int position) {
		// Every position returns the same record, because cells differ only by their position
		// number.
		return mData;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Sizing happens only on inflation. Recycled views keep the sizes set when they were
		// created.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sticker_photo, parent, false);
			ViewHolder holder = new ViewHolder(convertView);
			resizeImage(holder);
			convertView.setTag(holder);
		}
		// Thumbnail of the frame at this position, stored under frames/<category>/thumb/
		String thumbUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/frames%2F" + mCategory
				+ "%2Fthumb%2Fframe_" + (position + 1) + ".png?alt=media&token=YOUR_STORAGE_TOKEN";
		L.d(TAG, "STICKERS_URL: " + thumbUrl);
		// The tag is always present here, because it is set on the same view when it is inflated.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The no_image drawable is passed in both fallback slots.
		ExtraUtils.displayImage(photoFrameActivity, holder.imgPhotoFrame, thumbUrl, R.drawable.no_image, R.drawable.no_image);
		return convertView;
	}

	private void resizeImage(ViewHolder holder) {
		// The cell is square, one grid column wide. For example, a 1080 px screen with 3 columns
		// gives 360.
		int cellWidth = ExtraUtils.getDisplayInfo().widthPixels / AppConst.COLUMNS_GRID_FRAME;

		holder.bg.getLayoutParams().width = cellWidth;
		holder.bg.getLayoutParams().height = cellWidth;

		// The background takes 96% of the cell, truncated: 360 / 100 * 96 = 345.6, so 345.
		int widthBg = (int) (cellWidth / 100f * 96);

		holder.imgBg.getLayoutParams().width = widthBg;
		holder.imgBg.getLayoutParams().height = widthBg;

		// The thumbnail takes 88% of the background: 345 / 100 * 88 = 303.6, so 303.
		int widthSicker = (int) (widthBg / 100f * 88);

		holder.imgPhotoFrame.getLayoutParams().width = widthSicker;
		holder.imgPhotoFrame.getLayoutParams().height = widthSicker;
	}

	/**
	 * Holds the three row views, bound by ButterKnife when it is constructed.
	 */
	static class ViewHolder {
		@BindView(R.id.bg)
		View bg;
		@BindView(R.id.imageBg)
		ImageView imgBg;
		@BindView(R.id.image_sticker)
		ImageView imgPhotoFrame;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
