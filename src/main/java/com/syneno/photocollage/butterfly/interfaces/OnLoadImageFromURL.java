/*
 * Image download callbacks: the starting url, integer progress, a resulting Bitmap, or failure.
 */
package com.syneno.photocollage.butterfly.interfaces;

import android.graphics.Bitmap;

public interface OnLoadImageFromURL {
    void onStart(String url);
    void onDownloadProgress(int progress);
    void onCompleted(Bitmap bitmap);
    void onFail();
}
