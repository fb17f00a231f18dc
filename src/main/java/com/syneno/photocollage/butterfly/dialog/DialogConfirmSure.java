/*
 * Yes/No confirmation shown from the menu screen, with a checkbox whose state is stored in shared
 * preferences under CHECK_SHOW_AGAIN. When that flag is true, show(listener) skips the dialog and
 * runs the listener at once. Otherwise the dialog appears, and Yes saves the box's state and then
 * runs the listener. No and the checkbox also write the flag, so the stored value follows the last
 * button or box touch. Each show(listener) call replaces the listener that Yes later uses.
 */
package com.syneno.photocollage.butterfly.dialog;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.MenuActivity;

import lib.mylibutils.OnContinueListener;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class DialogConfirmSure extends Dialog {

    //region VARIABLE
    private static final String TAG = DialogConfirmSure.class.getSimpleName();
    @BindView(R.id.dialog_sure_btn_no)
    TextView dialog_sure_btn_no;
    @BindView(R.id.dialog_sure_btn_yes)
    TextView dialog_sure_btn_yes;
    @BindView(R.id.dialog_sure_cb_show)
    CheckBox dialog_sure_cb_show;
    //endregion
    private OnContinueListener onContinueListener;
    public DialogConfirmSure(MenuActivity context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.mylibsutil_bg_null);
        setContentView(R.layout.dialog_sure);
        setCancelable(true);
        // Binding must follow setContentView, so that the three fields point at the inflated views
        // before the touch handlers below use them.
        ButterKnife.bind(this);
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(dialog_sure_btn_yes, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View view, MotionEvent event) {
                dismiss();
                // Dismiss comes before the save and the callback, so the listener runs while this
                // dialog is already closing.
                SharePrefUtils.putBoolean("CHECK_SHOW_AGAIN", dialog_sure_cb_show.isChecked());
                if(onContinueListener != null) onContinueListener.onContinueListener();
            }
        });
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(dialog_sure_btn_no, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View view, MotionEvent event) {
                // No closes without calling the listener, and undoes a tick the box has saved.
                dismiss();
                SharePrefUtils.putBoolean("CHECK_SHOW_AGAIN", false);
            }
        });
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(dialog_sure_cb_show, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View view, MotionEvent event) {
                // The box is flipped here by hand and its new state saved at once. A tick
                // therefore persists even if the dialog is then closed with back or an outside
                // tap, which calls no listener.
                if(dialog_sure_cb_show.isChecked()){
                    dialog_sure_cb_show.setChecked(false);
                    SharePrefUtils.putBoolean("CHECK_SHOW_AGAIN", false);
                }else {
                    dialog_sure_cb_show.setChecked(true);
                    SharePrefUtils.putBoolean("CHECK_SHOW_AGAIN", true);
                }
            }
        });
    }

    /**
     * When the stored flag is true, this calls the listener directly and shows nothing. The
     * default of false means that with no stored value the dialog is shown.
     */
    public void show(OnContinueListener onContinueListener) {
        this.onContinueListener = onContinueListener;
        if(SharePrefUtils.getBoolean("CHECK_SHOW_AGAIN", false)) {
            this.onContinueListener.onContinueListener();
        }else {
            show();
        }
    }
}
