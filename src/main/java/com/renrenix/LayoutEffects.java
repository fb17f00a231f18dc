package com.renrenix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One item of the effects strip: the photo's thumbnail with the effect applied, the effect's
 * name, a lock overlay and a selection frame. A tap selects an unlocked effect, or asks to unlock
 * a locked one.
 */
public class LayoutEffects extends LinearLayout {

    public interface OnClickFilter {
        void onFilterClick(String name, GPUImageFilter filter, int progress, int index);
    }

    /** Lock state of one effect, as stored with Gson. */
    public static class UnLock {
        public boolean locked;

        public UnLock() {
        }

        public UnLock(boolean locked) {
            this.locked = locked;
        }
    }

    private static final int THUMB_SIZE = 160;
    /** Thumbnails are drawn one at a time, off the UI thread. */
    private static final ExecutorService THUMBS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "effect-thumbs");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // Last decoded thumbnail source; used only on the THUMBS thread.
    private static String thumbPath;
    private static Bitmap thumbSource;

    private final ImageView imageEffect;
    private final TextView nameEffect;
    private final View lockView;
    private OnClickUnlockEffect unlockListener;
    private OnClickFilter clickListener;
    private int index;
    private String title;
    private GPUImageFilter filter;
    private int defaultProgress;
    private boolean locked;

    public LayoutEffects(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = Math.round(4 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        inflate(context, R.layout.layout_item_effect, this);
        imageEffect = findViewById(R.id.imageEffect);
        nameEffect = findViewById(R.id.nameEffect);
        lockView = findViewById(R.id.lockEffect);
        setOnClickListener(v -> {
            if (locked) {
                unlockListener.onUnlockClick(this);
            } else {
                showSelected(true);
                clickListener.onFilterClick(title, filter, defaultProgress, index);
            }
        });
    }

    public void setListenerForUnlockAds(OnClickUnlockEffect listener) {
        unlockListener = listener;
    }

    public void setClickListener(OnClickFilter listener) {
        clickListener = listener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setTitle(String title) {
        this.title = title;
        nameEffect.setText(title);
    }

    public void lockEffect(UnLock unlock) {
        locked = unlock.locked;
        lockView.setVisibility(locked ? VISIBLE : GONE);
    }

    public void showSelected(boolean selected) {
        setBackgroundColor(selected ? ContextCompat.getColor(getContext(), R.color.c_accent) : Color.TRANSPARENT);
    }

    /**
     * Keeps the filter handed to the click listener and draws the thumbnail: the photo of the
     * effects screen with the effect at its default strength.
     */
    public void setImageAndFilter(GPUImageFilter filter, int defaultProgress) {
        this.filter = filter;
        this.defaultProgress = defaultProgress;
        final String path = ((Activity) getContext()).getIntent().getStringExtra(FilterEffectsActivity.KEY_PHOTO_APPLY_FILTER_PATH);
        final Context app = getContext().getApplicationContext();
        THUMBS.execute(() -> {
            Bitmap thumb = thumbnailOf(path);
            if (thumb == null) {
                return;
            }
            final Bitmap result;
            try {
                // A fresh filter of the same class draws the thumbnail, so the shared one keeps
                // its GL state for the main view.
                GPUImageFilter copy = filter.getClass().getDeclaredConstructor().newInstance();
                if (defaultProgress >= 0) {
                    new GPUImageFilterTools.FilterAdjuster(copy).adjust(defaultProgress);
                }
                GPUImage gpuImage = new GPUImage(app);
                gpuImage.setFilter(copy);
                result = gpuImage.getBitmapWithFilterApplied(thumb);
            } catch (Exception | LinkageError e) {
                // No OpenGL ES 2 here: no thumbnail, rather than the plain photo under the effect's name.
                return;
            }
            MAIN.post(() -> imageEffect.setImageBitmap(result));
        });
    }

    /** The photo at path as a small centred square, decoded once for all items. */
    private static Bitmap thumbnailOf(String path) {
        if (path != null && !path.equals(thumbPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
            options.inJustDecodeBounds = false;
            Bitmap decoded = BitmapFactory.decodeFile(path, options);
            thumbSource = decoded == null ? null : ThumbnailUtils.extractThumbnail(decoded, THUMB_SIZE, THUMB_SIZE);
            thumbPath = path;
        }
        return thumbSource;
    }
}
