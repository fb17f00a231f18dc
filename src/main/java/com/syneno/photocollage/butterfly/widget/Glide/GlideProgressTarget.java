/*
 * Turns ProgressTarget's download hooks into four abstract callbacks for subclasses: byte counts
 * become a whole percentage, delivery becomes onCompleted, and Glide's ready and failed events run
 * the superclass handling before reaching onBitmap or onFailed.
 */
package com.syneno.photocollage.butterfly.widget.Glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public abstract class GlideProgressTarget<T, Z> extends ProgressTarget<T, Z> {

    public GlideProgressTarget(T model, Target<Z> target) {
        super(model, target);
    }

    public abstract void onProgress(int progress);
    public abstract void onCompleted();
    public abstract void onBitmap(Z resource, Transition<? super Z> transition);
    public abstract void onFailed(@Nullable Drawable errorDrawable);

    @Override
    public void onConnecting() {}

    @Override
    public void onDownloading(long bytesRead, long expectedLength) {
        // Multiplying by 100 before dividing keeps precision in long arithmetic: 512 of 2048 bytes
        // gives 51200 / 2048 = 25. expectedLength must be nonzero, since long division by zero
        // throws ArithmeticException.
        int progress = (int) (bytesRead * 100L / expectedLength);
        onProgress(progress);
    }

    @Override
    public void onDownloaded() {

    }

    @Override
    public void onDelivered() {
        onCompleted();
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        super.onResourceReady(resource, transition);
        onBitmap(resource, transition);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        onFailed(errorDrawable);
    }
}
