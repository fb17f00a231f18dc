package com.syneno.photocollage.butterfly.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Downloads remote images (filters, frames, backgrounds) through Universal Image Loader into
 * view-less targets. Images keep their full size and alpha; they are cached on disk, which is also
 * what makes the loader report progress. Callbacks arrive on the main thread.
 */
public class MyImageLoader {

    public static void download(Context context, String url,
            FakeImageSimpleImageLoadingListener listener,
            ImageLoadingProgressListener progressListener) {
        ImageLoader loader = getLoader(context);
        ImageAware target = listener.getFakeImage();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .handler(new Handler(Looper.getMainLooper()))
                .build();
        loader.displayImage(url, target, options,
                new ImageSize(target.getWidth(), target.getHeight()), listener, progressListener);
    }

    /**
     * A target without a view whose id is the URL's, so one URL always means the same target.
     */
    public static ImageAware getSingleFakeImage(Context context, String url) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new NonViewAware(url, new ImageSize(dm.widthPixels, dm.heightPixels),
                ViewScaleType.CROP);
    }

    private static synchronized ImageLoader getLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }
}
