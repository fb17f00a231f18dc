/*
 * Binds the editor activity's view fields, including custom views from the collage, photo and
 * sticker libraries, to the views in its layout by id, and clears them again. Each lookup under
 * the given root casts the view to the field's declared type. An absent view or a different type
 * throws with the field's name, so the layout must contain every id listed. The one-argument
 * constructor searches the window's decor view, so the content view must already be set. unbind
 * nulls each field and the stored target, and calling it twice throws IllegalStateException.
 */
package com.syneno.photocollage.butterfly.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.collage.ManagerCollage;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.custom.FrameView;
import com.syneno.photocollage.butterfly.custom.TutPinchZoomOverlay;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.StickerView;

public class PhotoEditorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind checks it to detect a repeated call.
   */
  private PhotoEditorActivity target;

  @UiThread
  public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target, View source) {
    this.target = target;

    // Custom view types are checked here, so the layout element for each id must be that class or
    // a subclass of it, or binding throws.
    target.managerCollage = Utils.findRequiredViewAsType(source, R.id.managerCollage, "field 'managerCollage'", ManagerCollage.class);
    target.photoTutZoom = Utils.findRequiredViewAsType(source, R.id.photo_zoom_tutorial, "field 'photoTutZoom'", TutPinchZoomOverlay.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", FrameLayout.class);
    target.photoMain = Utils.findRequiredViewAsType(source, R.id.photo_main, "field 'photoMain'", ScaleImageView.class);
    target.photoFilter = Utils.findRequiredViewAsType(source, R.id.photo_filter_overlay, "field 'photoFilter'", ScaleImageView.class);
    target.layoutZoom = Utils.findRequiredViewAsType(source, R.id.layout_zoom_photo, "field 'layoutZoom'", ZoomLayout.class);
    target.layoutRootSticker = Utils.findRequiredViewAsType(source, R.id.root_layout_sticker_view, "field 'layoutRootSticker'", RelativeLayout.class);
    target.rootCollage = Utils.findRequiredViewAsType(source, R.id.root_collage, "field 'rootCollage'", FrameLayout.class);
    target.viewBackgroundCollage = Utils.findRequiredViewAsType(source, R.id.viewBackgroundCollage, "field 'viewBackgroundCollage'", RelativeLayout.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
    // The alpha seek bar is found by the id seekBarAlphaStickerView, which differs from its field
    // name. The quoted field text only appears in error messages.
    target.seekBarAlphaForStickerView = Utils.findRequiredViewAsType(source, R.id.seekBarAlphaStickerView, "field 'seekBarAlphaForStickerView'", SeekBar.class);
    target.frameView = Utils.findRequiredViewAsType(source, R.id.frameView, "field 'frameView'", FrameView.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'layoutAds'", LinearLayout.class);
    target.text_title_main_editor = Utils.findRequiredViewAsType(source, R.id.text_title_main_editor, "field 'text_title_main_editor'", TextView.class);
    target.text_title_sticker_tools_sticker = Utils.findRequiredViewAsType(source, R.id.text_title_sticker_tools_sticker, "field 'text_title_sticker_tools_sticker'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEditorActivity target = this.target;
    // A second unbind is rejected here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.managerCollage = null;
    target.photoTutZoom = null;
    target.mainView = null;
    target.photoMain = null;
    target.photoFilter = null;
    target.layoutZoom = null;
    target.layoutRootSticker = null;
    target.rootCollage = null;
    target.viewBackgroundCollage = null;
    target.stickerView = null;
    target.seekBarAlphaForStickerView = null;
    target.frameView = null;
    target.layoutAds = null;
    target.text_title_main_editor = null;
    target.text_title_sticker_tools_sticker = null;
  }
}
