/*
 * Shows one category's frames in a grid and reports taps on them to the activity. Each time the
 * fragment becomes visible, it takes the current PhotoFrames from the listener. It refills the
 * grid only when the folder differs from the one shown last. Taps are forwarded tagged
 * PHOTO_FRAME_ITEM_CLICK, with a one-based position.
 */
package com.syneno.photocollage.butterfly.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoFrameActivity;
import com.syneno.photocollage.butterfly.adapter.ListPhotoFramesAdapter;
import com.syneno.photocollage.butterfly.enums.Redirect;
import com.syneno.photocollage.butterfly.interfaces.ICommunicateActivity;

import lib.mylibutils.model.PhotoFrames;

import mylibsutil.util.L;

public class ListFrameFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  @BindView(R.id.grid_photo_Frames)
  GridView mGridFrames;
  private ListPhotoFramesAdapter mAdapter;
  private static final String TAG = "ListFrameFragment";
  private ICommunicateActivity iCommunicateActivity;
  private PhotoFrameActivity photoFrameActivity;
  /**
   * Empty until the first fill; after that it holds the folder last shown, so the same category is
   * not reloaded.
   */
  private String mCurrentCategory = "";

  public static ListFrameFragment newInstance(PhotoFrameActivity photoFrameActivity,
                                              ICommunicateActivity listener) {
    ListFrameFragment fragment = new ListFrameFragment();
    fragment.iCommunicateActivity = listener;
    fragment.photoFrameActivity = photoFrameActivity;
    return fragment;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    L.d(TAG, "FRAGMENT VISIBLE: " + isVisibleToUser);
    if (isVisibleToUser && iCommunicateActivity != null) {
      Object o = iCommunicateActivity.getDataFromActivity();
      // Any value that is not a PhotoFrames is ignored, and the grid stays as it is.
      if (o != null && o instanceof PhotoFrames) {
        PhotoFrames data = (PhotoFrames) o;
        String cate = data.getFolder();
        L.d(TAG, "GIOI 3: mSizeData = " + data.getTotalImage());
        L.d(TAG, "GIOI 3: mCategory = " + data.getFolder());
        // Example: with folder A shown, becoming visible with A again does nothing; with B the
        // grid reloads and mCurrentCategory becomes B.
        if (!TextUtils.isEmpty(mCurrentCategory)) {
          if (!mCurrentCategory.equals(cate)) {
            mCurrentCategory = cate;
            fillGridViewFrames(data);
          }
        } else {
          mCurrentCategory = cate;
          fillGridViewFrames(data);
        }
      }
    }
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_list_frames, container, false);
    ButterKnife.bind(this, layout);
    mGridFrames.setOnItemClickListener(this);
    mGridFrames.setNumColumns(AppConst.COLUMNS_GRID_FRAME);
    return layout;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  private void fillGridViewFrames(PhotoFrames data) {
    if (data != null) {
      // The adapter is created on the first fill, so the grid has no adapter until the fragment
      // has been made visible with PhotoFrames data.
      if (mAdapter == null) {
        mAdapter = new ListPhotoFramesAdapter(photoFrameActivity);
        L.d(TAG, "GIOI 1: data = " + data.toString());
        L.d(TAG, "GIOI 1: mSizeData = " + data.getTotalImage());
        L.d(TAG, "GIOI 1: mCategory = " + data.getFolder());
        mAdapter.setData(data);
        mGridFrames.setAdapter(mAdapter);
      } else {
        L.d(TAG, "GIOI 2: data = " + data.toString());
        L.d(TAG, "GIOI 2: mSizeData = " + data.getTotalImage());
        L.d(TAG, "GIOI 2: mCategory = " + data.getFolder());
        // Scrolling back to the top means a newly chosen category does not open partway down the
        // list.
        mGridFrames.smoothScrollToPosition(0);
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The adapter is read back from the grid and cast, so it must be the ListPhotoFramesAdapter
    // set in fillGridViewFrames.
    ListPhotoFramesAdapter adapter = (ListPhotoFramesAdapter) adapterView.getAdapter();
    if (iCommunicateActivity != null) {
      // Adding one makes the reported index start at 1, unlike the zero-based position sent by the
      // category fragment.
      iCommunicateActivity.onPassDataToActivity(Redirect.PHOTO_FRAME_ITEM_CLICK, adapter.getItem(position), position + 1);
    }
  }
}
