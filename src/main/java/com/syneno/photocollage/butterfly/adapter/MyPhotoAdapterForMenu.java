/*
 * Shows the user's saved image files as a row of cells in the menu. The count is taken from the
 * list size at construction. Each bound cell is sized from heightItem, loads its file by absolute
 * path, and reports taps to MenuActivity.openMyPhoto with the cell position. Files added to or
 * removed from the list later are not reflected in the count.
 */
package com.syneno.photocollage.butterfly.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.MenuActivity;

import java.io.File;
import java.util.List;

public class MyPhotoAdapterForMenu extends RecyclerView.Adapter<MyPhotoAdapterForMenu.ViewHolder> {
	private final static String TAG = "GalleryAdapter";
	private MenuActivity menuActivity;
	private List<File> data;
	private int mSizeData = 0;
	private int heightItem = 0;

	public MyPhotoAdapterForMenu(MenuActivity menuActivity, List<File> data, int heightItem) {
		this.menuActivity = menuActivity;
		this.data = data;
		// A null list fails here. The size is fixed from this moment on.
		mSizeData = this.data.size();
		this.heightItem = heightItem;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_photo_menu, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		resizeImage(holder);

		holder.imgPhotoFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the position captured when the cell was bound, so the activity must index
				// the same file order.
				menuActivity.openMyPhoto(position);
			}
		});

		Glide.with(menuActivity)
				.asBitmap()
				.load(data.get(position).getAbsolutePath())
				.transition(GenericTransitionOptions.with(R.anim.anim_fade_in))
				.into(holder.imgPhotoFrame);
	}

	@Override
	public int getItemCount() {
		return mSizeData;
	}

	private void resizeImage(ViewHolder holder) {
		// Keeps a 258:293 width-to-height ratio. Multiplying first keeps integer precision:
		// heightItem 200 gives 51600 / 293 = 176.
		int cellWidth = heightItem * 258 / 293;

		holder.bg.getLayoutParams().width = cellWidth;
		holder.bg.getLayoutParams().height = heightItem;

		holder.imgBg.getLayoutParams().width = cellWidth;
		holder.imgBg.getLayoutParams().height = heightItem;

		// The photo is a square at 80% of the cell width: 176 / 100 * 80 = 140.8, truncated to
		// 140.
		int widthItem = (int) (cellWidth / 100f * 80);

		holder.imgPhotoFrame.getLayoutParams().width = widthItem;
		holder.imgPhotoFrame.getLayoutParams().height = widthItem;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the three cell views, bound by ButterKnife in the constructor after the superclass
	 * stores the item view.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.bg)
		View bg;
		@BindView(R.id.imageBg)
		ImageView imgBg;
		@BindView(R.id.image)
		RoundedImageView imgPhotoFrame;

		ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

}
