package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// Stand-in for com.github.ybq.android.spinkit.SpinKitView of the SpinKit library, which the
// registry does not serve: a plain indeterminate loading spinner.
public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
