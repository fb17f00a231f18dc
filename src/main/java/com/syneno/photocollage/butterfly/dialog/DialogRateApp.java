/*
 * Shows a rate-the-app prompt with two buttons. "Not now" only dismisses the dialog. Rate
 * dismisses it, opens this package's detail page through UtilLib, and then passes the click on to
 * the optional onRate listener. onStart sizes the window to 90% of the screen width, with height
 * fitted to content and a 70% dim behind it.
 */
package com.syneno.photocollage.butterfly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syneno.photocollage.butterfly.R;

import mylibsutil.util.UtilLib;

public class DialogRateApp extends Dialog{
  private DisplayMetrics metrics;
  private int maxWidth = 0;
  
  public DialogRateApp(Context context, View.OnClickListener onRate) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawableResource(R.drawable.mylibsutil_bg_null);
    setContentView(R.layout.layout_rate_app);
    
    metrics = Resources.getSystem().getDisplayMetrics();
    maxWidth = (int) (metrics.widthPixels * 0.90);
    
    findViewById(R.id.text_button_not_now).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogRateApp.this.dismiss();
      }
    });
    
    findViewById(R.id.text_button_rate).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogRateApp.this.dismiss();
        UtilLib.getInstance().showDetailApp(DialogRateApp.this.getContext(), DialogRateApp.this.getContext().getPackageName());
        // onRate may be null; the rate button still dismisses and opens the detail page without
        // it.
        if (onRate != null) {
          onRate.onClick(v);
        }
      }
    });
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // The width comes from the system display metrics, so a 1080-pixel-wide screen gives a
    // 972-pixel dialog.
    int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.width = width;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.dimAmount = 0.70f;
    // Assigning flags outright leaves FLAG_DIM_BEHIND as the only flag in these params, and
    // dimAmount only takes effect with it.
    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    getWindow().setAttributes(params);
  }
}
