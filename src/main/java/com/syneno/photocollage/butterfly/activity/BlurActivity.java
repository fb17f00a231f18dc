/*
 * onCreate builds one tagged button per BlurLevel, then loadPhoto decodes the photo and a
 * screen-wide preview copy in a background task. Once both exist, showLevel blurs the preview for
 * the chosen level, replacing any earlier preview task, and apply blurs the full photo with the
 * same radius rule and saves it. The photo and preview fields are written in onDoBackGround and
 * used only after that task completes. onClick ignores level taps and Apply while photo is still
 * null, so nothing blurs an undecoded photo.
 */
package com.syneno.photocollage.butterfly.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.components.blur.BlurBitmap;
import com.syneno.photocollage.butterfly.enums.BlurLevel;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Blur screen. It shows the photo whose path arrives in the intent, previews the chosen
 * BlurLevel on a screen-sized copy, and on Apply blurs the full photo, saves it as a JPEG under
 * AppConst.TEMP_PHOTO and returns that path with RESULT_OK. Cancel or back return nothing.
 */
public class BlurActivity extends BaseActivity implements View.OnClickListener {

    /** Blur radius of each level, in pixels of a photo whose longer side is 1000 px. */
    private static final int[] RADII = {8, 15, 25, 40, 60};

    private ImageView blurPhoto;
    private View blurLoading;
    private LinearLayout blurLevels;
    private Bitmap photo;
    private Bitmap preview;
    /**
     * The level previewed first, once the photo has loaded.
     */
    private BlurLevel level = BlurLevel.LEVEL_1;
    /**
     * Set through the task-ready callback, so the next showLevel can cancel the preview still
     * running.
     */
    private AsyncTaskLoader previewTask;

    /**
     * The saved file's path comes back in the result intent under the same key.
     */
    public static void startBlurActivityForResult(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, BlurActivity.class);
        intent.putExtra(AppConst.BUNDLE_KEY_PATH_FILE_BLUR, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        blurPhoto = findViewById(R.id.blurPhoto);
        blurLoading = findViewById(R.id.blurLoading);
        blurLevels = findViewById(R.id.blurLevels);
        findViewById(R.id.blurCancel).setOnClickListener(this);
        findViewById(R.id.blurApply).setOnClickListener(this);
        // Each button carries its BlurLevel as its tag; onClick tells level buttons apart by that
        // tag, and showLevel highlights by it. A weight of 1 gives all buttons equal width.
        for (BlurLevel l : BlurLevel.values()) {
            TextView item = new TextView(this);
            // The ordinal is zero-based, so the label shows levels from 1.
            item.setText(getString(R.string.blur_level, l.ordinal() + 1));
            item.setGravity(Gravity.CENTER);
            item.setTextColor(ContextCompat.getColor(this, R.color.c_text_light));
            item.setTag(l);
            item.setOnClickListener(this);
            blurLevels.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        loadPhoto(getIntent().getStringExtra(AppConst.BUNDLE_KEY_PATH_FILE_BLUR));
    }

    private void loadPhoto(final String path) {
        blurLoading.setVisibility(View.VISIBLE);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                // When the file cannot be decoded, photo stays null and onCompleted reports the
                // error and closes the screen.
                photo = BitmapFactory.decodeFile(path);
                if (photo != null) {
                    // The preview works on a copy no wider than the screen.
                    float scale = Math.min(1f, (float) getResources().getDisplayMetrics().widthPixels / photo.getWidth());
                    // A 4000 x 3000 photo on a 1080-px-wide screen scales by 0.27 to 1080 x 810;
                    // narrower photos keep their size, since the scale is capped at 1. The max(1,
                    // ...) stops a side from rounding to 0.
                    preview = Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                            Math.max(1, Math.round(photo.getHeight() * scale)), true);
                }
            }

            @Override
            public void onCompleted() {
                if (photo == null) {
                    T.show(R.string.error_view_photo);
                    finish();
                    return;
                }
                showLevel(level);
            }
        });
    }

    /** Marks the level and previews it off the UI thread; a newer choice cancels the older one. */
    private void showLevel(final BlurLevel chosen) {
        level = chosen;
        for (int i = 0; i < blurLevels.getChildCount(); i++) {
            View item = blurLevels.getChildAt(i);
            // Enum constants are single instances, so == on the tag is enough; a colour of 0 is
            // transparent.
            item.setBackgroundColor(item.getTag() == chosen ? ContextCompat.getColor(this, R.color.c_accent) : 0);
        }
        if (previewTask != null) {
            // Only the latest choice's task is kept, so quick taps do not queue up previews.
            previewTask.cancel(true);
        }
        blurLoading.setVisibility(View.VISIBLE);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private Bitmap blurred;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                // The radius follows the preview's size, not the photo's, so the preview looks
                // like the saved result.
                blurred = BlurBitmap.blurBitmap(preview, 1, radius(chosen, preview));
            }

            @Override
            public void onCompleted() {
                blurLoading.setVisibility(View.GONE);
                // When no bitmap comes back, the previous preview stays on screen.
                if (blurred != null) {
                    blurPhoto.setImageBitmap(blurred);
                }
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                previewTask = asyncTaskLoader;
            }
        });
    }

    /** The level's radius scaled to the bitmap, so preview and result look alike. */
    private static int radius(BlurLevel l, Bitmap b) {
        // RADII is indexed by ordinal, so every BlurLevel needs an entry. Level 3 (25) on a
        // 1080-px preview gives 25 * 1080 / 1000 = 27, and on a 4000-px photo 100; a 30-px bitmap
        // at level 1 gives 0, raised to 1.
        return Math.max(1, RADII[l.ordinal()] * Math.max(b.getWidth(), b.getHeight()) / 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Level buttons are created in code without an id, so they are matched by their tag before
        // the ids are checked.
        if (v.getTag() instanceof BlurLevel) {
            if (photo != null) {
                showLevel((BlurLevel) v.getTag());
            }
        } else if (id == R.id.blurCancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.blurApply && photo != null) {
            apply();
        }
    }

    /** Blurs the full-size photo, so the result keeps its size, and returns the saved file. */
    private void apply() {
        UtilLib.getInstance().showLoading(this);
        // Copied first, so a level tapped while saving does not change what is saved.
        final BlurLevel chosen = level;
        // The file name is fixed, so each Apply overwrites the previous result.
        final String path = AppConst.TEMP_PHOTO + ".tmp_photo_blur.jpg";
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private boolean saved;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                ExtraUtils.createFolder(AppConst.TEMP_PHOTO);
                saved = ExtraUtils.saveBitmapToJPG(BlurBitmap.blurBitmap(photo, 1, radius(chosen, photo)), path);
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                // On failure the screen stays open, so Apply can be tried again.
                if (!saved) {
                    T.show(R.string.error_save_image);
                    return;
                }
                Intent result = new Intent();
                result.putExtra(AppConst.BUNDLE_KEY_PATH_FILE_BLUR, path);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
