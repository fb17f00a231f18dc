/*
 * Binds the five view fields of PhotoFrameActivity to the views with the matching ids and clears
 * them again in unbind. The one-argument constructor searches the activity's window decor view,
 * and the two-argument one searches any root view passed in. After binding, unbind may run only
 * once, because a second call throws.
 */
package com.syneno.photocollage.butterfly.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.custom.NonSwipeableViewPager;

public class PhotoFrameActivity_ViewBinding implements Unbinder {
  private PhotoFrameActivity target;

  public PhotoFrameActivity_ViewBinding(PhotoFrameActivity target) {
    // Searching the decor view only finds these ids after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoFrameActivity_ViewBinding(PhotoFrameActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'textTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", LinearLayout.class);
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layoutAd, "field 'layoutAd'", LinearLayout.class);
    target.rootLayoutLoadingAdLager = Utils.findRequiredViewAsType(source, R.id.rootLayoutLoadingAdLager, "field 'rootLayoutLoadingAdLager'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager_frames, "field 'mViewPager'", NonSwipeableViewPager.class);
  }

  @Override
  public void unbind() {
    PhotoFrameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the null check and throw.
    this.target = null;

    // After this, the activity's view fields are null, so any use of them after unbind fails.
    target.textTitle = null;
    target.btnBack = null;
    target.layoutAd = null;
    target.rootLayoutLoadingAdLager = null;
    target.mViewPager = null;
  }
}
