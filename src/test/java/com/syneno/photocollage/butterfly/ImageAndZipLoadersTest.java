/*
 * Exercises three image loading paths and a zip download against the test server's storage URLs.
 * ExtraUtils.displayImage loads into image views, ExtraUtils.downloadImage hands a bitmap to a
 * callback, and MyImageLoader.download reports progress. DownloadProgress.run writes a font zip to
 * disk. Each test builds its object URL with url() and waits for the callbacks with TestApp.until.
 * The zip test reads the pack list from the repository's stub JSON and checks the written file's
 * md5 against it.
 */
package com.syneno.photocollage.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.syneno.photocollage.butterfly.components.FakeImageSimpleImageLoadingListener;
import com.syneno.photocollage.butterfly.components.MyImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import lib.mylibutils.DownloadProgress;
import lib.mylibutils.model.Data;
import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.MD5;
import okhttp3.ResponseBody;

/** The app's three image loaders and its zip download, against the stand-in's cloud storage. */
@RunWith(RobolectricTestRunner.class)
public class ImageAndZipLoadersTest {
    /**
     * Prefix of every object URL; url() appends the encoded object path and a fixed query.
     */
    private static final String STORAGE = "https://firebasestorage.googleapis.com/v0/b/test/o/";
    private Activity activity;

    private static String url(String object) {
        // Slashes in the object path are percent-encoded, so icons/notes.png becomes
        // icons%2Fnotes.png followed by ?alt=media&token=T.
        return STORAGE + object.replace("/", "%2F") + "?alt=media&token=T";
    }

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        // A bare Activity hosts the views and gives the loaders a context.
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void glideDisplaysImageOrErrorDrawable() {
        ImageView icon = new ImageView(activity);
        ImageView missing = new ImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        // A fixed 128x128 size gives the loader a target size and makes (64,64) the centre pixel.
        root.addView(icon, new FrameLayout.LayoutParams(128, 128));
        root.addView(missing, new FrameLayout.LayoutParams(128, 128));
        activity.setContentView(root);
        ExtraUtils.displayImage(activity, icon, url("icons/notes.png"), R.drawable.no_image, R.drawable.no_image);
        // The second view has a black colour resource as its error drawable, so a ColorDrawable
        // marks the failed load.
        ExtraUtils.displayImage(activity, missing, url("icons/none.png"), R.drawable.no_image, android.R.color.black);
        // the placeholder, then the stand-in's icon: a blue disc
        TestApp.until(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(64, 64) == Color.parseColor("#3949AB"));
        // the error drawable replaces the placeholder where the stand-in has no such image
        TestApp.until(() -> missing.getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void glideDownloadsFrameWithWindows() {
        // A one-element array lets the callback, which runs later, hand the bitmap to the wait.
        Bitmap[] frame = new Bitmap[1];
        ExtraUtils.downloadImage(activity, url("frames/gold/frame_1.png"), new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                frame[0] = bitmap;
            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onLoadCleared() {
            }
        });
        TestApp.until(() -> frame[0] != null);
        // The frame is 480 wide, opaque at a corner and transparent at (240,60), inside a window.
        assertEquals(480, frame[0].getWidth());
        assertEquals(255, Color.alpha(frame[0].getPixel(4, 4)));
        assertEquals(0, Color.alpha(frame[0].getPixel(240, 60)));
    }

    @Test
    public void universalImageLoaderDownloadsFilterWithProgress() {
        String url = url("filter/filter_1.png");
        Bitmap[] filter = new Bitmap[1];
        // Starting at {0, -1} makes the final check fail unless the listener ran and left current
        // equal to total.
        int[] progress = {0, -1};
        MyImageLoader.download(activity, url,
                new FakeImageSimpleImageLoadingListener(MyImageLoader.getSingleFakeImage(activity, url)) {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        filter[0] = loadedImage;
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load throws with its reason type instead of leaving filter
                        // empty.
                        throw new AssertionError(failReason.getType());
                    }
                },
                (imageUri, view, current, total) -> {
                    progress[0] = current;
                    progress[1] = total;
                });
        TestApp.until(() -> filter[0] != null);
        assertEquals(256, filter[0].getWidth());
        // Alpha 90 at (10,10) shows that the filter's partial transparency survives the load.
        assertEquals(90, Color.alpha(filter[0].getPixel(10, 10)));
        assertEquals(progress[1], progress[0]);
    }

    @Test
    public void downloadProgressReachesHundredWithTheZip() throws Exception {
        // The stub JSON is found under the basedir system property, giving the pack name and md5
        // the server serves.
        Data fonts = new Gson().fromJson(new String(Files.readAllBytes(new File(System.getProperty("basedir"),
                "stubs/content/API/AllPhotoFrames/font.json").toPath())), Data.class);
        String name = fonts.getFontPacks().get(0).getNameZip();
        // A relative path, so the zip lands under the working directory.
        File zip = new File("mnt/sdcard/test/" + name + ".zip");
        zip.getParentFile().mkdirs();
        int[] percent = {0};
        String[] failure = new String[1];
        // as the font screen runs it: on a worker thread, the body written to disk there
        Thread worker = new Thread(() -> new DownloadProgress().run(url("font/" + name + ".zip"),
                new DownloadProgress.ProgressListener() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // The product is taken in long before dividing and casting, so 2048 of
                        // 4096 bytes gives 50 and the last update gives 100.
                        percent[0] = (int) ((bytesRead * 100) / contentLength);
                    }

                    @Override
                    public void onFailed(int statusCode, String error) {
                        failure[0] = statusCode + " " + error;
                    }

                    @Override
                    public void onResponse(ResponseBody body) {
                        try (OutputStream out = new FileOutputStream(zip)) {
                            // body.bytes() reads the whole body at once before it is written.
                            out.write(body.bytes());
                        } catch (Exception e) {
                            failure[0] = e.toString();
                        }
                    }
                }));
        worker.start();
        // join waits for run to return, and it also makes the worker's writes to percent and
        // failure visible to the asserts below.
        worker.join();
        assertNull(failure[0]);
        assertEquals(100, percent[0]);
        // MD5.checkMD5 compares the written file's digest with the pack's md5Code from the JSON.
        assertTrue(MD5.checkMD5(fonts.getFontPacks().get(0).getMd5Code(), zip));
    }
}
