package com.syneno.photocollage.butterfly.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;

import mylibsutil.util.SharePrefUtils;

/**
 * Pinch-to-zoom hint laid over the photo. It shows until the user has seen it once: a tap or back
 * hides it for good.
 */
public class TutPinchZoomOverlay extends FrameLayout {

    public TutPinchZoomOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        TextView hint = new TextView(context);
        hint.setText(R.string.tut_pinch_zoom);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setOnClickListener(v -> hideAndCache());
        // Hidden until show() decides.
        setVisibility(GONE);
    }

    public void show() {
        if (!SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_TUT_ZOOM_DONE, false)) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Hides the hint and remembers that it was seen. */
    public void hideAndCache() {
        setVisibility(GONE);
        SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_TUT_ZOOM_DONE, true);
    }
}
