package com.syneno.photocollage.butterfly.components;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading listener that carries the view-less target of its download and keeps it strongly
 * referenced for as long as the download runs.
 */
public class FakeImageSimpleImageLoadingListener extends SimpleImageLoadingListener {

    private final ImageAware fakeImage;

    public FakeImageSimpleImageLoadingListener(ImageAware fakeImage) {
        this.fakeImage = fakeImage;
    }

    public ImageAware getFakeImage() {
        return fakeImage;
    }
}
