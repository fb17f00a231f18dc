package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

// Stand-in for com.google.android.gms.ads.formats.MediaView of Google Mobile Ads
// (play-services-ads): the frame of a native ad's main image or video, usable in layouts.
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No native ad is ever made, so there is no media to keep.
    public void setMediaContent(MediaContent mediaContent) {
    }
}
