/*
 * Connects the three view fields of a ListPhotoFramesAdapter row holder to views looked up by id
 * in the row, and clears them again on unbind. The constructor fills the fields. unbind may run
 * only once, because a second call finds the target already nulled and throws.
 */
package com.syneno.photocollage.butterfly.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syneno.photocollage.butterfly.R;

public class ListPhotoFramesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is nulled on unbind so that a repeated unbind can be detected.
   */
  private ListPhotoFramesAdapter.ViewHolder target;

  public ListPhotoFramesAdapter$ViewHolder_ViewBinding(ListPhotoFramesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the row has no view with this id, so the layout must
    // contain image_sticker, imageBg and bg.
    target.imgPhotoFrame = Utils.findRequiredViewAsType(source, R.id.image_sticker, "field 'imgPhotoFrame'", ImageView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imageBg, "field 'imgBg'", ImageView.class);
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
  }

  @Override
  public void unbind() {
    ListPhotoFramesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields are cleared, so the guard above trips on any later
    // call.
    this.target = null;

    target.imgPhotoFrame = null;
    target.imgBg = null;
    target.bg = null;
  }
}
