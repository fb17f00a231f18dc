/*
 * Shows a list of other apps, leaving out any already installed on the device. The constructor
 * filters the given list once, fixes the item count from the result and picks the label colour.
 * Each bound row is sized from heightItem and shows the name, in Vietnamese or English by locale,
 * plus an icon loaded from its URL. Tapping the row opens that app's detail page. The count never
 * changes after construction.
 */
package com.syneno.photocollage.butterfly.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syneno.photocollage.butterfly.AppUtils;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.obj.MoreApp;

import java.util.ArrayList;

import mylibsutil.util.UtilLib;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {
	private final static String TAG = "GalleryAdapter";
	private Activity activity;

	private ArrayList<MoreApp> data;
	private int mSizeData = 0;
	private int heightItem = 0;
	/**
	 * The default label colour, kept when colorHex is empty.
	 */
	private int colorText = Color.parseColor("#464646");

	public MoreAppAdapter(Activity activity, ArrayList<MoreApp> data, int heightItem, String colorHex) {
		this.activity = activity;
		this.data = data;
		this.heightItem = heightItem;

		// Filtering must come before the count is taken, so the count matches the filtered list.
		removeAppIsInstall();
		mSizeData = this.data.size();

		// colorHex must not be null. A non-empty value that Color.parseColor cannot read throws an
		// IllegalArgumentException.
		if (!colorHex.isEmpty()) {
			colorText = Color.parseColor(colorHex);
		}
	}

	private void removeAppIsInstall() {
		int size = data.size();

		ArrayList<MoreApp> listResult = new ArrayList<>();

		// Keeps the original order and drops each app whose package the install check reports as
		// present.
		for (int i = 0; i < size; i++) {
			MoreApp app = data.get(i);
			if (!UtilLib.getInstance().appInstalledOrNot(app.getPackage_name(), activity)) {
				listResult.add(app);
			}
		}

		// This empties the list the caller passed in, since data still refers to it, and only then
		// switches to the new list.
		data.clear();
		data = listResult;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Sizing runs on every bind, so recycled rows are resized again each time.
		resizeImage(holder);

		holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is captured at bind time, and the app at that index is looked up
				// only when the row is tapped.
				UtilLib.getInstance().showDetailApp(activity, data.get(position).getPackage_name());
			}
		});

		if (AppUtils.isLocaleVn()) {
			holder.txtNameApp.setText(data.get(position).getName_vi());
		} else {
			holder.txtNameApp.setText(data.get(position).getName_en());
		}

		holder.txtNameApp.setTextColor(colorText);

		Glide.with(activity)
				.asBitmap()
				.load(data.get(position).getUrl_icon())
				.transition(GenericTransitionOptions.with(R.anim.anim_fade_in))
				.into(holder.imgPhotoFrame);
	}

	@Override
	public int getItemCount() {
		return mSizeData;
	}

	private void resizeImage(ViewHolder holder) {
		// The root is 20 px wider than the square background. For example, heightItem 200 gives a
		// root of 220, a background of 200, an inner image of 192 and an icon of 168 (192 / 100 *
		// 88 = 168.96, truncated).
		holder.layoutRoot.getLayoutParams().width = heightItem + 20;

		holder.bg.getLayoutParams().width = heightItem;
		holder.bg.getLayoutParams().height = heightItem;

		int widthBg = (int) (heightItem / 100f * 96);

		holder.imgBg.getLayoutParams().width = widthBg;
		holder.imgBg.getLayoutParams().height = widthBg;

		int widthSicker = (int) (widthBg / 100f * 88);

		holder.imgPhotoFrame.getLayoutParams().width = widthSicker;
		holder.imgPhotoFrame.getLayoutParams().height = widthSicker;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.bg)
		View bg;
		@BindView(R.id.imageBg)
		ImageView imgBg;
		@BindView(R.id.image)
		RoundedImageView imgPhotoFrame;
		@BindView(R.id.layoutRoot)
		LinearLayout layoutRoot;
		@BindView(R.id.txtNameApp)
		TextView txtNameApp;

		ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

}
