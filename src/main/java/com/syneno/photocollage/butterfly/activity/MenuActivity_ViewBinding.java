/*
 * Fills each annotated view field of MenuActivity by looking up its id in a view tree, and sets
 * those fields back to null on unbind. The one-argument constructor searches the window's decor
 * view; the two-argument form does the lookups, one per field with its expected type.
 */
package com.syneno.photocollage.butterfly.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syneno.photocollage.butterfly.R;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // The decor view is the search root, so the menu layout must already be set as content or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.recyclerViewMyPhotoMenu = Utils.findRequiredViewAsType(source, R.id.recyclerViewMyPhotoMenu, "field 'recyclerViewMyPhotoMenu'", RecyclerView.class);
    // This field is bound as an ImageView, so the layout must hold an ImageView under this id.
    target.txtLoadingListMyPhoto = Utils.findRequiredViewAsType(source, R.id.txtLoadingListMyPhoto, "field 'txtLoadingListMyPhoto'", ImageView.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'layoutAds'", FrameLayout.class);
    target.layoutLoadingMenu = Utils.findRequiredViewAsType(source, R.id.layoutLoadingMenu, "field 'layoutLoadingMenu'", FrameLayout.class);
    target.layoutExit = Utils.findRequiredViewAsType(source, R.id.layoutExit, "field 'layoutExit'", FrameLayout.class);
    target.listMoreAppsRecyclerView = Utils.findRequiredViewAsType(source, R.id.listMoreAppsRecyclerView, "field 'listMoreAppsRecyclerView'", RecyclerView.class);
    target.loadingTopApps = Utils.findRequiredViewAsType(source, R.id.loadingTopApps, "field 'loadingTopApps'", SpinKitView.class);
    // The seven my_photo views are bound one by one, each to its own id, as RoundedImageView.
    target.my_photo_1 = Utils.findRequiredViewAsType(source, R.id.my_photo_1, "field 'my_photo_1'", RoundedImageView.class);
    target.my_photo_2 = Utils.findRequiredViewAsType(source, R.id.my_photo_2, "field 'my_photo_2'", RoundedImageView.class);
    target.my_photo_3 = Utils.findRequiredViewAsType(source, R.id.my_photo_3, "field 'my_photo_3'", RoundedImageView.class);
    target.my_photo_4 = Utils.findRequiredViewAsType(source, R.id.my_photo_4, "field 'my_photo_4'", RoundedImageView.class);
    target.my_photo_5 = Utils.findRequiredViewAsType(source, R.id.my_photo_5, "field 'my_photo_5'", RoundedImageView.class);
    target.my_photo_6 = Utils.findRequiredViewAsType(source, R.id.my_photo_6, "field 'my_photo_6'", RoundedImageView.class);
    target.my_photo_7 = Utils.findRequiredViewAsType(source, R.id.my_photo_7, "field 'my_photo_7'", RoundedImageView.class);
    // The scroll container is bound last; order does not matter, since each lookup is independent.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
  }

  /**
   * Clears every bound reference and the target so the activity's views can be freed; a second
   * call throws, since target is already null after the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    MenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewMyPhotoMenu = null;
    target.txtLoadingListMyPhoto = null;
    target.layoutAds = null;
    target.layoutLoadingMenu = null;
    target.layoutExit = null;
    target.listMoreAppsRecyclerView = null;
    target.loadingTopApps = null;
    target.my_photo_1 = null;
    target.my_photo_2 = null;
    target.my_photo_3 = null;
    target.my_photo_4 = null;
    target.my_photo_5 = null;
    target.my_photo_6 = null;
    target.my_photo_7 = null;
    target.scroll = null;
  }
}
