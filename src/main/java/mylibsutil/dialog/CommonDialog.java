package mylibsutil.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class CommonDialog {
    /**
     * A message with one button, in the caller's dialog theme. When not cancelable only the button
     * closes it.
     */
    public static void showInfoDialog(Activity context, boolean cancelable, int messageResId, String buttonText,
                                      DialogInterface.OnClickListener onClick, int themeResId) {
        new AlertDialog.Builder(context, themeResId)
                .setCancelable(cancelable)
                .setMessage(messageResId)
                .setPositiveButton(buttonText, onClick)
                .create()
                .show();
    }
}
