package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

// Stand-in for com.wang.avi.AVLoadingIndicatorView of the AVLoadingIndicatorView library, which
// the registry does not serve: a plain indeterminate loading spinner that fades in and out.
public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The library draws the named animation; this stand-in has only the platform spinner, which
    // serves for every name.
    public void setIndicator(String indicatorName) {
    }

    public void smoothToShow() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        setVisibility(VISIBLE);
    }

    public void smoothToHide() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
        setVisibility(GONE);
    }
}
