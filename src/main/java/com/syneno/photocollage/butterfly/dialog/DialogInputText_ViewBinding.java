/*
 * Binds the text-input dialog's views to fields on DialogInputText. The constructor looks up each
 * view by id in a source view and stores it on the target, and unbind sets those fields back to
 * null. Every lookup is a required one, so a missing id throws during construction.
 */
package com.syneno.photocollage.butterfly.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syneno.photocollage.butterfly.R;

public class DialogInputText_ViewBinding implements Unbinder {
  private DialogInputText target;

  public DialogInputText_ViewBinding(DialogInputText target) {
    // With no source view given, the dialog window's decor view is searched, so the dialog's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DialogInputText_ViewBinding(DialogInputText target, View source) {
    this.target = target;

    target.edtInput = Utils.findRequiredViewAsType(source, R.id.edit_txt_dialog_text, "field 'edtInput'", EditText.class);
    target.listFont = Utils.findRequiredViewAsType(source, R.id.list_font, "field 'listFont'", ListView.class);
    target.viewColor = Utils.findRequiredView(source, R.id.viewColor, "field 'viewColor'");
    target.btnDownloadMoreFont = Utils.findRequiredViewAsType(source, R.id.btnDownloadMoreFont, "field 'btnDownloadMoreFont'", TextView.class);
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layoutAd, "field 'layoutAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialogInputText target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtInput = null;
    target.listFont = null;
    target.viewColor = null;
    target.btnDownloadMoreFont = null;
    target.layoutAd = null;
  }
}
