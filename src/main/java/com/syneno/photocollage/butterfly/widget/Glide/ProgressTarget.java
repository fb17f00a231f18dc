package com.syneno.photocollage.butterfly.widget.Glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Wraps the target a load of model goes into and reports the stages of that load: onConnecting
 * when it starts, onDownloaded when the resource has arrived, onDelivered once the wrapped target
 * has it. Glide's fetcher gives no byte counts, so onDownloading is left to whoever has them.
 * Every Target call is passed on to the wrapped target.
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {
    private final Target<Z> target;

    public ProgressTarget(T model, Target<Z> target) {
        this.target = target;
    }

    public abstract void onConnecting();

    public abstract void onDownloading(long bytesRead, long expectedLength);

    public abstract void onDownloaded();

    public abstract void onDelivered();

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        target.onLoadStarted(placeholder);
        onConnecting();
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        onDownloaded();
        target.onResourceReady(resource, transition);
        onDelivered();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        target.removeCallback(cb);
    }

    @Override
    public void setRequest(@Nullable Request request) {
        target.setRequest(request);
    }

    @Nullable
    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
