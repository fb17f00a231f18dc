package mylibsutil.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syneno.photocollage.butterfly.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;

/**
 * Shared helpers: background work, loading dialogs, permissions, store links, sharing and the
 * press-feedback touch listeners.
 */
public class UtilLib {
    private static UtilLib instance;

    private final Random random = new Random();
    // Dialogs are shown on the main thread but may be hidden from any thread.
    private volatile Dialog loadingDialog;
    private volatile Dialog progressDialog;
    private volatile ProgressBar progressBar;
    private volatile TextView progressText;

    public static synchronized UtilLib getInstance() {
        if (instance == null) instance = new UtilLib();
        return instance;
    }

    // ---------------------------------------------------------------- background work

    /**
     * Runs l.onDoBackGround on a worker thread, then l.onCompleted on the main thread. The loader
     * is handed to cb, on the calling thread, before it starts.
     */
    public void doBackGround(IDoBackGround l, IGetAsyncTaskLoader cb) {
        AsyncTaskLoader loader = new AsyncTaskLoader(l);
        if (cb != null) cb.OnAsyncCallBackReady(loader);
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void doBackGround(IDoBackGround l) {
        doBackGround(l, null);
    }

    /** Posts the work to the main thread, from any thread. */
    public void handlerDoWork(final IHandler h) {
        new Handler(Looper.getMainLooper()).post(h::doWork);
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    // ---------------------------------------------------------------- loading dialogs

    /** A modal spinner; replaces any loading dialog already showing. */
    public void showLoading(Activity a) {
        showLoadingWithMessage(a, null);
    }

    public void showLoadingWithMessage(Activity a, String msg) {
        hideLoading();
        if (a.isFinishing()) return;
        LinearLayout box = box(a, LinearLayout.HORIZONTAL);
        box.addView(new ProgressBar(a));
        if (msg != null) {
            TextView text = new TextView(a);
            text.setText(msg);
            text.setPadding(box.getPaddingLeft(), 0, 0, 0);
            box.addView(text);
        }
        loadingDialog = showDialog(a, box);
    }

    /** Hides the dialog of showLoading or showLoadingWithMessage; safe from any thread. */
    public void hideLoading() {
        Dialog d = loadingDialog;
        loadingDialog = null;
        dismiss(d);
    }

    /** A modal dialog with a 0-100 progress bar and its percent. */
    public void showLoadingProgress(Activity a) {
        hideLoadingDownload();
        if (a.isFinishing()) return;
        LinearLayout box = box(a, LinearLayout.VERTICAL);
        ProgressBar bar = new ProgressBar(a, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        box.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(a);
        text.setText("0%");
        box.addView(text);
        progressBar = bar;
        progressText = text;
        progressDialog = showDialog(a, box);
    }

    /** Sets the progress, clamped to 0..100; safe from any thread. */
    public void updateDialogProgress(int percent) {
        final int p = Math.max(0, Math.min(100, percent));
        final ProgressBar bar = progressBar;
        final TextView text = progressText;
        if (bar == null) return;
        runOnMain(() -> {
            bar.setProgress(p);
            text.setText(p + "%");
        });
    }

    public void hideLoadingDownload() {
        Dialog d = progressDialog;
        progressDialog = null;
        progressBar = null;
        progressText = null;
        dismiss(d);
    }

    private static LinearLayout box(Activity a, int orientation) {
        LinearLayout box = new LinearLayout(a);
        box.setOrientation(orientation);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (24 * a.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        return box;
    }

    private static Dialog showDialog(Activity a, View content) {
        Dialog d = new Dialog(a);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        d.setCancelable(false);
        d.show();
        return d;
    }

    private static void dismiss(final Dialog d) {
        if (d == null) return;
        runOnMain(() -> {
            try {
                d.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window was already detached
            }
        });
    }

    // ---------------------------------------------------------------- numbers and bitmaps

    /** A random number from min to max, both included. */
    public int getRandomIndex(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * A scaled copy of exactly newWidth x newHeight (note: height first). The input is left as it
     * is; it is returned unchanged when null or when a size is not positive.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        if (bm == null || newHeight <= 0 || newWidth <= 0) return bm;
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    // ---------------------------------------------------------------- permissions

    public boolean isPermissionAllow(Activity a, String permission) {
        return AppUtils.isPermissionAllow(a, permission);
    }

    public void requestPermission(Activity a, String permission, int requestCode) {
        AppUtils.requestPermission(a, permission, requestCode);
    }

    /** Asks in one request for every permission in the list that is not granted yet. */
    public void requestAllPermission(Activity a, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isPermissionAllow(a, p)) missing.add(p);
        }
        if (!missing.isEmpty()) a.requestPermissions(missing.toArray(new String[0]), 1);
    }

    // ---------------------------------------------------------------- network and other apps

    public boolean haveNetworkConnection(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's store page, in the store app or else in the browser. */
    public void showDetailApp(Context c, String packageName) {
        openStore(c, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /** The developer's store page; without a page id, a search for the developer's name. */
    public void nextMyListAppOnGooglePlay(Activity a, String developerName, String developerPageId) {
        if (developerPageId == null || developerPageId.isEmpty()) {
            String q = Uri.encode("pub:" + developerName);
            openStore(a, "market://search?q=" + q, "https://play.google.com/store/search?q=" + q);
        } else {
            openStore(a, "market://dev?id=" + developerPageId,
                    "https://play.google.com/store/apps/dev?id=" + developerPageId);
        }
    }

    private static void openStore(Context c, String marketUrl, String webUrl) {
        try {
            c.startActivity(viewIntent(c, marketUrl));
        } catch (ActivityNotFoundException e) {
            c.startActivity(viewIntent(c, webUrl));
        }
    }

    private static Intent viewIntent(Context c, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(c instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public boolean appInstalledOrNot(String packageName, Context c) {
        try {
            c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares the image file with a subject and text through the system chooser. */
    public void shareImageAndText(Activity a, String imagePath, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        a.startActivity(Intent.createChooser(intent, subject));
    }

    // ---------------------------------------------------------------- touch helpers

    /**
     * The view shrinks while pressed; a release inside it is a click. Cancel or leaving the view
     * restores it without a click. Every touch is consumed.
     */
    public void setOnCustomTouchViewScale(View v, OnCustomClickListener l) {
        setOnCustomTouchView(v, new PressFeedback(false, l));
    }

    public void setOnCustomTouchViewScaleNotOther(View v, OnCustomClickListener l) {
        setOnCustomTouchViewScale(v, l);
    }

    /** Like setOnCustomTouchViewScale, with the view half transparent while pressed. */
    public void setOnCustomTouchViewAlphaNotOther(View v, OnCustomClickListener l) {
        setOnCustomTouchView(v, new PressFeedback(true, l));
    }

    /**
     * Reports the touch stages: down; the first move out of the view (or a cancel) as move-out;
     * a release inside without having left as up; everything else as other. Every touch is
     * consumed. Registering only sets a listener, so it may run on any thread.
     */
    public void setOnCustomTouchView(View v, OnCustomTouchListener l) {
        v.setOnTouchListener(new TouchTracker(l));
    }

    private static class TouchTracker implements View.OnTouchListener {
        private final OnCustomTouchListener listener;
        private boolean out;

        TouchTracker(OnCustomTouchListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    out = false;
                    listener.OnCustomTouchDown(v, e);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!out && !inside(v, e)) {
                        out = true;
                        listener.OnCustomTouchMoveOut(v, e);
                    } else {
                        listener.OnCustomTouchOther(v, e);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!out && inside(v, e)) {
                        listener.OnCustomTouchUp(v, e);
                    } else {
                        listener.OnCustomTouchOther(v, e);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    out = true;
                    listener.OnCustomTouchMoveOut(v, e);
                    break;
                default:
                    listener.OnCustomTouchOther(v, e);
            }
            return true;
        }

        private static boolean inside(View v, MotionEvent e) {
            return e.getX() >= 0 && e.getX() < v.getWidth() && e.getY() >= 0 && e.getY() < v.getHeight();
        }
    }

    /** Press feedback (scale or alpha) on top of TouchTracker, with a click on up. */
    private static class PressFeedback implements OnCustomTouchListener {
        private final boolean alpha;
        private final OnCustomClickListener click;

        PressFeedback(boolean alpha, OnCustomClickListener click) {
            this.alpha = alpha;
            this.click = click;
        }

        private void pressed(View v, boolean down) {
            if (alpha) {
                v.setAlpha(down ? 0.5f : 1f);
            } else {
                v.setScaleX(down ? 0.9f : 1f);
                v.setScaleY(down ? 0.9f : 1f);
            }
        }

        @Override
        public void OnCustomTouchDown(View view, MotionEvent event) {
            pressed(view, true);
        }

        @Override
        public void OnCustomTouchMoveOut(View view, MotionEvent event) {
            pressed(view, false);
        }

        @Override
        public void OnCustomTouchUp(View view, MotionEvent event) {
            pressed(view, false);
            click.OnCustomClick(view, event);
        }

        @Override
        public void OnCustomTouchOther(View view, MotionEvent event) {
            // a release outside the view that came without a move out
            if (event.getActionMasked() == MotionEvent.ACTION_UP) pressed(view, false);
        }
    }
}
