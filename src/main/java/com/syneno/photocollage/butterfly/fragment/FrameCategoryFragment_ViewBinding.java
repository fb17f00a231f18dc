/*
 * Binds FrameCategoryFragment's category ListView from the given root view and nulls it again on
 * unbind. The lookup throws if the id is missing, and a second unbind throws because target was
 * already cleared.
 */
package com.syneno.photocollage.butterfly.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syneno.photocollage.butterfly.R;

public class FrameCategoryFragment_ViewBinding implements Unbinder {
  private FrameCategoryFragment target;

  public FrameCategoryFragment_ViewBinding(FrameCategoryFragment target, View source) {
    this.target = target;

    target.mListCate = Utils.findRequiredViewAsType(source, R.id.list_frame_category, "field 'mListCate'", ListView.class);
  }

  @Override
  public void unbind() {
    FrameCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListCate = null;
  }
}
