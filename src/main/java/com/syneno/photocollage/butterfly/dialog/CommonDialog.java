/*
 * Static helpers that each build an AppCompat AlertDialog with the app's alert style, set its
 * message and buttons, and show it at once. The class holds no state and returns nothing, so
 * callers cannot keep or dismiss the dialog themselves. Every dialog is cancelable: a back press
 * or a tap outside closes it without calling any button listener.
 */
package com.syneno.photocollage.butterfly.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.syneno.photocollage.butterfly.R;

public class CommonDialog {
    /**
     * Shows a message from a string resource with one positive button. onClickListener runs when
     * that button is pressed, and a null listener just lets the button close the dialog.
     */
    public static void showInfoDialog(Activity context, int contentId, String confirm, final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(contentId);
        alertDialogBuilder.setPositiveButton(confirm,
                onClickListener);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Two-button prompt whose message is a literal string. The Activity overload further down
     * takes a string resource id instead and otherwise behaves the same.
     */
    public static void showDialogConfirm(Context context, String message, String acceptText, String cancelText, final DialogInterface.OnClickListener onClickListenerAccept, final DialogInterface.OnClickListener onClickListenerCancel) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(acceptText,
                onClickListenerAccept);
        alertDialogBuilder.setNegativeButton(cancelText,
                onClickListenerCancel);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Fixed no-network notice whose message and single button both come from string resources. The
     * null listener means the button only dismisses.
     */
    public static void netWorkNotConnect(Activity context) {
        AlertDialog.Builder alertDialogBuilderConnectNetWork = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilderConnectNetWork.setCancelable(true);
        alertDialogBuilderConnectNetWork.setMessage(R.string.message_not_connect_network);
        alertDialogBuilderConnectNetWork.setPositiveButton(R.string.text_button_yes, null);
        AlertDialog alertNetWorkNotConnect = alertDialogBuilderConnectNetWork.create();
        alertNetWorkNotConnect.show();
    }

    public static void showDialogConfirm(Activity context, int contentId, String acceptText, String cancelText, final DialogInterface.OnClickListener onClickListenerAccept, final DialogInterface.OnClickListener onClickListenerCancel) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(contentId);
        alertDialogBuilder.setPositiveButton(acceptText,
                onClickListenerAccept);
        alertDialogBuilder.setNegativeButton(cancelText,
                onClickListenerCancel);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
