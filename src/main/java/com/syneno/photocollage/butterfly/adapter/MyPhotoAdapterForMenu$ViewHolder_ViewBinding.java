/*
 * Connects the three view fields of a MyPhotoAdapterForMenu row holder (rounded image, background
 * image, background view) to views found by id. unbind nulls them once, and any second call throws
 * because the target is already gone.
 */
package com.syneno.photocollage.butterfly.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syneno.photocollage.butterfly.R;

public class MyPhotoAdapterForMenu$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null on unbind, which is how a repeated call is detected.
   */
  private MyPhotoAdapterForMenu.ViewHolder target;

  public MyPhotoAdapterForMenu$ViewHolder_ViewBinding(MyPhotoAdapterForMenu.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if item_my_photo_menu has no view with this id or the view has the wrong type.
    target.imgPhotoFrame = Utils.findRequiredViewAsType(source, R.id.image, "field 'imgPhotoFrame'", RoundedImageView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imageBg, "field 'imgBg'", ImageView.class);
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
  }

  @Override
  public void unbind() {
    MyPhotoAdapterForMenu.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above rejects a second unbind.
    this.target = null;

    target.imgPhotoFrame = null;
    target.imgBg = null;
    target.bg = null;
  }
}
