/*
 * Connects the five view fields of a MoreAppAdapter row holder to views in the row: a rounded
 * icon, a background image, a background view, the clickable root layout and the app-name text.
 * unbind nulls them again. It may run only once, since a second call finds the target cleared and
 * throws an IllegalStateException.
 */
package com.syneno.photocollage.butterfly.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syneno.photocollage.butterfly.R;

public class MoreAppAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is nulled on unbind to detect a repeated call.
   */
  private MoreAppAdapter.ViewHolder target;

  public MoreAppAdapter$ViewHolder_ViewBinding(MoreAppAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from item_more_app, or if the view cannot
    // be treated as the requested class.
    target.imgPhotoFrame = Utils.findRequiredViewAsType(source, R.id.image, "field 'imgPhotoFrame'", RoundedImageView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imageBg, "field 'imgBg'", ImageView.class);
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.txtNameApp = Utils.findRequiredViewAsType(source, R.id.txtNameApp, "field 'txtNameApp'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreAppAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that the null check above rejects any second unbind.
    this.target = null;

    target.imgPhotoFrame = null;
    target.imgBg = null;
    target.bg = null;
    target.layoutRoot = null;
    target.txtNameApp = null;
  }
}
