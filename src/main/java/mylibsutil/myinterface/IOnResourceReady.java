package mylibsutil.myinterface;

import android.graphics.Bitmap;

/**
 * Result of ExtraUtils.downloadImage, delivered on the main thread.
 */
public interface IOnResourceReady {
    void OnResourceReady(Bitmap bitmap);

    void onLoadFailed();

    void onLoadCleared();
}
