/*
 * Connects PhotoGalleryActivity's annotated view fields and its onClick handler to views found
 * under a root view. The one-argument constructor uses the window's decor view as that root, so it
 * only works after the layout has been set. The required lookups fail when an id is missing or has
 * the wrong type. unbind clears every field and the click listener, and works once only.
 */
package com.syneno.photocollage.butterfly.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.syneno.photocollage.butterfly.R;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
  private PhotoGalleryActivity target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View imageBackView;

  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoGalleryActivity_ViewBinding(final PhotoGalleryActivity target, View source) {
    this.target = target;

    target.mLayoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAdMob, "field 'mLayoutAds'", LinearLayout.class);
    target.layoutLoadingAds = Utils.findRequiredViewAsType(source, R.id.layoutLoadingAds, "field 'layoutLoadingAds'", SpinKitView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", LinearLayout.class);
    target.rootEmptyPhoto = Utils.findRequiredViewAsType(source, R.id.linear_root_photo_empty, "field 'rootEmptyPhoto'", LinearLayout.class);
    target.gridPhoto = Utils.findRequiredViewAsType(source, R.id.grid_gallery_photo, "field 'gridPhoto'", GridView.class);
    View view = Utils.findRequiredView(source, R.id.image_back, "method 'onClick'");
    imageBackView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap does not
    // trigger the back action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoGalleryActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutAds = null;
    target.layoutLoadingAds = null;
    target.btnBack = null;
    target.rootEmptyPhoto = null;
    target.gridPhoto = null;

    imageBackView.setOnClickListener(null);
    imageBackView = null;
  }
}
