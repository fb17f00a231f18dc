/*
 * Binds ListFrameFragment's frame GridView from the given root view and nulls it again on unbind.
 * The lookup throws if the id is missing, and a second unbind throws because target was already
 * cleared.
 */
package com.syneno.photocollage.butterfly.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syneno.photocollage.butterfly.R;

public class ListFrameFragment_ViewBinding implements Unbinder {
  private ListFrameFragment target;

  public ListFrameFragment_ViewBinding(ListFrameFragment target, View source) {
    this.target = target;

    target.mGridFrames = Utils.findRequiredViewAsType(source, R.id.grid_photo_Frames, "field 'mGridFrames'", GridView.class);
  }

  @Override
  public void unbind() {
    ListFrameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridFrames = null;
  }
}
