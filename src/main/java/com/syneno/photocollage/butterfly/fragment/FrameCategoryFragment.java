/*
 * Shows the frame categories handed to newInstance in a list and routes taps on them. A locked
 * category opens the detail page for the package it names, through UtilLib. An unlocked category
 * goes to the activity listener, tagged FRAME_CATEGORY_CLICK and with its zero-based position. The
 * data, the listener and the activity are set as plain fields by the factory only, not through
 * fragment arguments.
 */
package com.syneno.photocollage.butterfly.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoFrameActivity;
import com.syneno.photocollage.butterfly.adapter.FrameCategoryAdapter;
import com.syneno.photocollage.butterfly.enums.Redirect;
import com.syneno.photocollage.butterfly.interfaces.ICommunicateActivity;

import java.util.List;

import lib.mylibutils.model.PhotoFrames;

import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class FrameCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  private final String TAG = "FrameCategoryFragment";

  private PhotoFrameActivity photoFrameActivity;
  private ICommunicateActivity mListener;
  private List<PhotoFrames> arrData;
  @BindView(R.id.list_frame_category)
  ListView mListCate;

  public FrameCategoryFragment() {
  }

  /**
   * arr is used for toString and size here, so it must not be null.
   */
  public static FrameCategoryFragment newInstance(PhotoFrameActivity photoFrameActivity,
                                                  List<PhotoFrames> arr,
                                                  ICommunicateActivity listener) {
    FrameCategoryFragment fragment = new FrameCategoryFragment();
    fragment.arrData = arr;
    fragment.mListener = listener;
    fragment.photoFrameActivity = photoFrameActivity;
    L.e(fragment.TAG, "arr = " + arr.toString());
    L.e(fragment.TAG, "arr = " + arr.size());
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_frame_category, container, false);
    // Binding has to come first, because the next line needs mListCate to be filled in.
    ButterKnife.bind(this, layout);
    mListCate.setOnItemClickListener(this);
    return layout;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A null or empty list leaves the ListView without an adapter and with whatever visibility the
    // layout gives it.
    if (arrData != null && arrData.size() > 0) {
      fillListCategory();
    }
  }

  private void fillListCategory() {
    FrameCategoryAdapter mAdapter = new FrameCategoryAdapter(photoFrameActivity, arrData);
    mListCate.setAdapter(mAdapter);
    // Visibility is set after the adapter, so the list appears only once it has data.
    mListCate.setVisibility(View.VISIBLE);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes arrData directly, which matches the adapter built from the same list.
    PhotoFrames photoFrame = arrData.get(position);
    if (photoFrame == null) {
      return;
    }
    if (mListener == null) {
      return;
    }
    // Locked entries never reach the listener.
    if (photoFrame.isLock()) {
      UtilLib.getInstance().showDetailApp(photoFrameActivity, photoFrame.getOpenPackageName());
    } else {
      mListener.onPassDataToActivity(Redirect.FRAME_CATEGORY_CLICK, photoFrame, position);
    }
  }
}
