/*
 * Builds a save prompt for the photo editor once, at construction, with three outcomes. Save
 * dismisses and calls the editor's OnSaveClick, Discard dismisses and calls gotoMenuScreen, and
 * Cancel only dismisses. show() reuses the built dialog, so the same instance can be shown again
 * without rebuilding it.
 */
package com.syneno.photocollage.butterfly.dialog;

import android.content.DialogInterface;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.PhotoEditorActivity;

public class DialogConfirm {

    /**
     * -1 means no theme was given, so the builder's default theme is used; any other value is
     * passed as the theme resource.
     */
    private int styleDialog = -1;
    private PhotoEditorActivity editorActivity;
    private AlertDialog mDialog;
    public DialogConfirm(PhotoEditorActivity context) {
        editorActivity = context;
        styleDialog = -1;
        setUpDialog();
    }

    public DialogConfirm(PhotoEditorActivity context, int style) {
        editorActivity = context;
        styleDialog = style;
        setUpDialog();
    }

    private void setUpDialog() {
        AlertDialog.Builder alertDialogBuilder;
        if (styleDialog != -1)
            alertDialogBuilder = new AlertDialog.Builder(editorActivity, styleDialog);
        else
            alertDialogBuilder = new AlertDialog.Builder(editorActivity);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(R.string.message_confirm_save);
        alertDialogBuilder.setPositiveButton(R.string.text_button_save,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                        if (editorActivity != null)
                            editorActivity.OnSaveClick();
                    }
                });
        alertDialogBuilder.setNeutralButton(R.string.text_button_cancel_dialog,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.text_button_discard_photo,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                        if (editorActivity != null)
                            editorActivity.gotoMenuScreen();
                    }
                });

        mDialog = alertDialogBuilder.create();
        // The title is turned off after create() and before the first show(). A window feature
        // must be requested before the content is set, so this call has to stay ahead of any
        // show().
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Exposes the built dialog so callers can, for example, check isShowing or dismiss it.
     */
    public AlertDialog getDialog() {
        return mDialog;
    }
}
