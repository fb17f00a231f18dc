/*
 * Wires the saved-photo screen's view fields to views in the window's layout by their ids, then
 * releases them when asked. A constructor fills every field from the given root view, and unbind
 * later sets the same fields back to null. The binding holds one shared piece of state, its
 * reference to the activity. That reference also guards against a second unbind.
 */
package com.syneno.photocollage.butterfly.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.syneno.photocollage.butterfly.R;

/**
 * Pairs one SavedPhotoActivity with its views for as long as the binding lives; an instance can be
 * unbound only once.
 */
public class SavedPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; a null value means the bindings were already
   * cleared.
   */
  private SavedPhotoActivity target;

  /**
   * Searches from the window's decor view, so the whole window is covered. The content view must
   * already be set, or the first required lookup fails.
   */
  public SavedPhotoActivity_ViewBinding(SavedPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the view with the given id under source and checks its type. On failure it
   * throws with a message naming the field. A failure part way leaves the fields before it
   * assigned and the rest untouched.
   */
  public SavedPhotoActivity_ViewBinding(SavedPhotoActivity target, View source) {
    this.target = target;

    target.mainViewSavePhoto = Utils.findRequiredViewAsType(source, R.id.mainViewSavePhoto, "field 'mainViewSavePhoto'", LinearLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", LinearLayout.class);
    target.btnHome = Utils.findRequiredViewAsType(source, R.id.btnHome, "field 'btnHome'", ImageView.class);
    // The field name differs from the layout id it reads, text_save_path.
    target.textPhotoPath = Utils.findRequiredViewAsType(source, R.id.text_save_path, "field 'textPhotoPath'", TextView.class);
    // The share row: each button below is a LinearLayout, and each has a matching ImageView icon
    // bound a few lines later.
    target.layoutHorizontalButtonShare = Utils.findRequiredViewAsType(source, R.id.layoutHorizontalButtonShare, "field 'layoutHorizontalButtonShare'", HorizontalScrollView.class);
    target.btnShareFacebook = Utils.findRequiredViewAsType(source, R.id.btnShareFacebook, "field 'btnShareFacebook'", LinearLayout.class);
    target.btnShareInstagram = Utils.findRequiredViewAsType(source, R.id.btnShareInstagram, "field 'btnShareInstagram'", LinearLayout.class);
    target.btnShareMessageDefault = Utils.findRequiredViewAsType(source, R.id.btnShareMessageDefault, "field 'btnShareMessageDefault'", LinearLayout.class);
    target.btnShareGooglePlus = Utils.findRequiredViewAsType(source, R.id.btnShareGooglePlus, "field 'btnShareGooglePlus'", LinearLayout.class);
    target.btnShareMessageFacebook = Utils.findRequiredViewAsType(source, R.id.btnShareMessageFacebook, "field 'btnShareMessageFacebook'", LinearLayout.class);
    target.btnShareMessageMore = Utils.findRequiredViewAsType(source, R.id.btnShareMessageMore, "field 'btnShareMessageMore'", LinearLayout.class);
    target.iconShareFacebook = Utils.findRequiredViewAsType(source, R.id.iconShareFacebook, "field 'iconShareFacebook'", ImageView.class);
    target.iconShareInstagram = Utils.findRequiredViewAsType(source, R.id.iconShareInstagram, "field 'iconShareInstagram'", ImageView.class);
    target.iconShareMessageDefault = Utils.findRequiredViewAsType(source, R.id.iconShareMessageDefault, "field 'iconShareMessageDefault'", ImageView.class);
    target.iconShareGooglePlus = Utils.findRequiredViewAsType(source, R.id.iconShareGooglePlus, "field 'iconShareGooglePlus'", ImageView.class);
    target.iconShareMessageFacebook = Utils.findRequiredViewAsType(source, R.id.iconShareMessageFacebook, "field 'iconShareMessageFacebook'", ImageView.class);
    target.iconShareMessageMore = Utils.findRequiredViewAsType(source, R.id.iconShareMessageMore, "field 'iconShareMessageMore'", ImageView.class);
    target.btnShareTwitter = Utils.findRequiredViewAsType(source, R.id.btnShareTwitter, "field 'btnShareTwitter'", LinearLayout.class);
    target.iconShareTwitter = Utils.findRequiredViewAsType(source, R.id.iconShareTwitter, "field 'iconShareTwitter'", ImageView.class);
    // Ad and loading containers; mLayoutAd further down reads the id layoutAdSaved.
    target.layoutAdRecommendedSave = Utils.findRequiredViewAsType(source, R.id.layoutAdRecommendedSave, "field 'layoutAdRecommendedSave'", LinearLayout.class);
    target.rootLayoutLoadingAdLager = Utils.findRequiredViewAsType(source, R.id.rootLayoutLoadingAdLager, "field 'rootLayoutLoadingAdLager'", LinearLayout.class);
    target.iconWallpaper = Utils.findRequiredViewAsType(source, R.id.iconWallpaper, "field 'iconWallpaper'", ImageView.class);
    target.imagePhotoSaved = Utils.findRequiredViewAsType(source, R.id.image_photo_saved, "field 'imagePhotoSaved'", ImageView.class);
    target.mLayoutAd = Utils.findRequiredViewAsType(source, R.id.layoutAdSaved, "field 'mLayoutAd'", LinearLayout.class);
    target.btnSetLiveWallpaper = Utils.findRequiredViewAsType(source, R.id.btnSetLiveWallpaper, "field 'btnSetLiveWallpaper'", TextView.class);
    target.btnTryItOutTattooDesign = Utils.findRequiredViewAsType(source, R.id.btnTryItOutTattooDesign, "field 'btnTryItOutTattooDesign'", TextView.class);
    target.btnTryItOutPhotoFrame = Utils.findRequiredViewAsType(source, R.id.btnTryItOutPhotoFrame, "field 'btnTryItOutPhotoFrame'", TextView.class);
    // The more-apps list is a RecyclerView, and its spinner reads the id loadingTopAppsSavePhoto.
    target.listMoreAppsRecyclerView = Utils.findRequiredViewAsType(source, R.id.listMoreAppsRecyclerView, "field 'listMoreAppsRecyclerView'", RecyclerView.class);
    target.loadingTopApps = Utils.findRequiredViewAsType(source, R.id.loadingTopAppsSavePhoto, "field 'loadingTopApps'", SpinKitView.class);
  }

  /**
   * Releases every view the constructor assigned, in the same field set, so the activity stops
   * holding them. Later reads of those fields return null.
   */
  @Override
  public void unbind() {
    SavedPhotoActivity target = this.target;
    // A second call lands here because the first call cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above also catches a repeat call.
    this.target = null;

    target.mainViewSavePhoto = null;
    target.btnBack = null;
    target.btnHome = null;
    target.textPhotoPath = null;
    target.layoutHorizontalButtonShare = null;
    target.btnShareFacebook = null;
    target.btnShareInstagram = null;
    target.btnShareMessageDefault = null;
    target.btnShareGooglePlus = null;
    target.btnShareMessageFacebook = null;
    target.btnShareMessageMore = null;
    target.iconShareFacebook = null;
    target.iconShareInstagram = null;
    target.iconShareMessageDefault = null;
    target.iconShareGooglePlus = null;
    target.iconShareMessageFacebook = null;
    target.iconShareMessageMore = null;
    target.btnShareTwitter = null;
    target.iconShareTwitter = null;
    target.layoutAdRecommendedSave = null;
    target.rootLayoutLoadingAdLager = null;
    target.iconWallpaper = null;
    target.imagePhotoSaved = null;
    target.mLayoutAd = null;
    target.btnSetLiveWallpaper = null;
    target.btnTryItOutTattooDesign = null;
    target.btnTryItOutPhotoFrame = null;
    target.listMoreAppsRecyclerView = null;
    target.loadingTopApps = null;
  }
}
