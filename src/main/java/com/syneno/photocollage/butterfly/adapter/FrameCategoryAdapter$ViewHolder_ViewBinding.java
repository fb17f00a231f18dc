/*
 * Assigns the four views of one frame-category row to its ViewHolder fields, looking each up by id
 * and checking its type. unbind nulls them again and allows only one call.
 */
package com.syneno.photocollage.butterfly.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syneno.photocollage.butterfly.R;

public class FrameCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the single allowed unbind.
   */
  private FrameCategoryAdapter.ViewHolder target;

  /**
   * Any of the four ids missing under source makes the lookup throw with the field name in its
   * message.
   */
  public FrameCategoryAdapter$ViewHolder_ViewBinding(FrameCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageCover = Utils.findRequiredViewAsType(source, R.id.image_frame_cover, "field 'imageCover'", ImageView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_frame_icon, "field 'imageIcon'", ImageView.class);
    target.tvCateName = Utils.findRequiredViewAsType(source, R.id.text_category_name, "field 'tvCateName'", TextView.class);
    target.rootLayoutLock = Utils.findRequiredViewAsType(source, R.id.rootLayoutLock, "field 'rootLayoutLock'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FrameCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCover = null;
    target.imageIcon = null;
    target.tvCateName = null;
    target.rootLayoutLock = null;
  }
}
