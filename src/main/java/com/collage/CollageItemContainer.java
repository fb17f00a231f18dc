/*
 * Draws one collage cell: a photo placed by a single matrix that maps bitmap pixels into cell
 * coordinates, clipped to a rounded rectangle whose radius comes from the manager. The manager
 * sizes the cell through setRect, which either runs a fresh centre-crop fit in refit or carries
 * the current placement over to the new size. zoom, rotate and flip post further transforms about
 * the cell centre. Touches drive the same matrix: track reduces the pointers to a centre and a
 * spread, and onTouchEvent turns their change between events into a pan and a clamped scale. Touch
 * results go back to the manager through onCellTouch, onPhotoDrag and onEmptyCellTap.
 */
package com.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import mylibsutil.util.ExtraUtils;

/**
 * One collage cell: its photo drawn through its own matrix, clipped to the cell with the corner
 * radius. One finger moves the photo, two fingers also pinch it. An empty cell shows a "+".
 */
@SuppressLint("ViewConstructor")
public class CollageItemContainer extends View {

    /**
     * Limits on the photo's scale as multiples of fitScale, applied in scaleBy: with fitScale 0.25
     * the scale stays between 0.125 and 1.25.
     */
    private static final float MIN_ZOOM = 0.5f, MAX_ZOOM = 5f;

    private final ManagerCollage manager;
    /** Cell rectangle in canvas coordinates. */
    final Rect rect = new Rect();
    private Bitmap photo;
    private final Matrix matrix = new Matrix();
    /** Scale of the centre-crop fit; zoom is limited relative to it. */
    private float fitScale = 1;
    /**
     * Shared by the photo and the "+" bars; only the bars set its colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();
    /**
     * Distance in pixels one finger must travel from the down point before the gesture counts as a
     * drag.
     */
    private final int touchSlop;
    /**
     * Pointer centre and mean spread from the previous event, plus the down point used for the
     * slop test.
     */
    private float downX, downY, lastX, lastY, lastSpan;
    private boolean moved;

    CollageItemContainer(Context context, ManagerCollage manager) {
        super(context);
        this.manager = manager;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Decodes a photo downsampled to about req pixels on its short side, turned by its EXIF. */
    static Bitmap decode(String path, int req) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The bounds pass found no decodable image, so no bitmap is made and the caller gets null.
        if (o.outWidth <= 0 || o.outHeight <= 0) return null;
        o.inSampleSize = 1;
        while (Math.min(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= req) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        return ExtraUtils.autoRotateBitmap(BitmapFactory.decodeFile(path, o), path);
    }

    boolean hasPhoto() {
        return photo != null;
    }

    void setPhoto(Bitmap bitmap) {
        photo = bitmap;
        refit();
        invalidate();
    }

    /** New cell rectangle: refit centre-crops again, else the photo keeps its place and covers. */
    void setRect(Rect r, boolean refit) {
        int ow = rect.width(), oh = rect.height();
        rect.set(r);
        // A cell with no previous size has nothing to carry over, so it falls back to a fresh fit.
        if (refit || ow == 0 || oh == 0) {
            refit();
            return;
        }
        // Carry-over: shift by half the size change so the old centre lands on the new one, then
        // scale about it by the larger ratio so the photo still covers; 200x100 to 300x100 shifts
        // by 50,0 and scales by 1.5 about 150,50.
        float k = Math.max(r.width() / (float) ow, r.height() / (float) oh);
        matrix.postTranslate((r.width() - ow) / 2f, (r.height() - oh) / 2f);
        matrix.postScale(k, k, r.width() / 2f, r.height() / 2f);
        // fitScale grows by the same k so the zoom limits in scaleBy stay relative to the new
        // cover size.
        fitScale *= k;
    }

    private void refit() {
        // Reset first, so a cell without a photo or without a size is left with the identity
        // matrix.
        matrix.reset();
        if (photo == null || rect.isEmpty()) return;
        int w = rect.width(), h = rect.height(), bw = photo.getWidth(), bh = photo.getHeight();
        // The larger ratio makes the photo cover both sides: a 1000x500 photo in a 200x200 cell
        // gets 0.4, becoming 400x200 shifted left by 100.
        fitScale = Math.max(w / (float) bw, h / (float) bh);
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((w - bw * fitScale) / 2f, (h - bh * fitScale) / 2f);
    }

    void zoom(float factor) {
        scaleBy(factor, rect.width() / 2f, rect.height() / 2f);
        invalidate();
    }

    /** Turns the photo about the cell centre; cover scales it up so it still fills the cell. */
    void rotate(float degrees, boolean cover) {
        if (photo == null) return;
        float cx = rect.width() / 2f, cy = rect.height() / 2f;
        matrix.postRotate(degrees, cx, cy);
        if (cover) {
            // The box of the turned photo is tested against the cell; it is only ever scaled up,
            // never down.
            RectF b = new RectF(0, 0, photo.getWidth(), photo.getHeight());
            matrix.mapRect(b);
            float k = Math.max(rect.width() / b.width(), rect.height() / b.height());
            if (k > 1) matrix.postScale(k, k, cx, cy);
        }
        invalidate();
    }

    void flip(float sx, float sy) {
        // A -1 on one axis mirrors the photo across the cell's centre line on that axis.
        matrix.postScale(sx, sy, rect.width() / 2f, rect.height() / 2f);
        invalidate();
    }

    private void scaleBy(float factor, float px, float py) {
        // The length of the mapped unit x vector is the current scale, unchanged by rotation and
        // flips.
        float[] v = {1, 0};
        matrix.mapVectors(v);
        float s = (float) Math.hypot(v[0], v[1]);
        // Only the ratio to the clamped target is applied: s 1.0, fitScale 0.4, factor 3 gives
        // target min(2.0, 3.0) = 2.0, a scale by 2 about the pivot.
        float target = Math.max(fitScale * MIN_ZOOM, Math.min(fitScale * MAX_ZOOM, s * factor));
        matrix.postScale(target / s, target / s, px, py);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onMeasure sets the view size to the cell rect, so this clip matches the cell.
        int w = getWidth(), h = getHeight();
        float r = manager.cornerPx();
        clip.reset();
        clip.addRoundRect(0, 0, w, h, r, r, Path.Direction.CW);
        // save and restore keep the clip from reaching drawing done after this view.
        canvas.save();
        canvas.clipPath(clip);
        if (photo != null) {
            canvas.drawBitmap(photo, matrix, paint);
        } else {
            canvas.drawColor(0xFFDDDDDD);
            paint.setColor(0xFF888888);
            // Plus sign with arms a of one eighth of the short side and half-thickness t = a / 6;
            // a 240x160 cell gives a = 20 and t about 3.3.
            float cx = w / 2f, cy = h / 2f, a = Math.min(w, h) / 8f, t = a / 6f;
            canvas.drawRect(cx - a, cy - t, cx + a, cy + t, paint);
            canvas.drawRect(cx - t, cy - a, cx + t, cy + a, paint);
        }
        // The dim overlay is drawn inside the clip, over either the photo or the placeholder.
        if (manager.isMasked(this)) canvas.drawColor(0x99000000);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            moved = false;
            // Only a cell with a photo becomes selected; an empty cell is handled on up as a tap.
            if (photo != null) manager.onCellTouch(this);
        }
        // The previous centre and spread are kept before track overwrites them; the move step
        // works on the difference.
        float ox = lastX, oy = lastY, os = lastSpan;
        // On a pointer going up its index is left out, so the centre stays on the remaining
        // fingers and the next move does not jump.
        track(e, action == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1);
        // The && binds first: a second finger counts as movement at once, a single finger only
        // after passing the slop.
        if (action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_MOVE
                && Math.hypot(e.getX() - downX, e.getY() - downY) > touchSlop) {
            // onPhotoDrag(true) goes out once per gesture, on the first counted movement.
            if (!moved && photo != null) manager.onPhotoDrag(true);
            moved = true;
        }
        if (action == MotionEvent.ACTION_MOVE && moved && photo != null) {
            // The pan follows the centre's shift; the pinch scales by the ratio of spreads about
            // the current centre, and a spread of 0 from a one-finger event skips it.
            matrix.postTranslate(lastX - ox, lastY - oy);
            if (os > 0 && lastSpan > 0) scaleBy(lastSpan / os, lastX, lastY);
            invalidate();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (moved && photo != null) {
                manager.onPhotoDrag(false);
            } else if (!moved && photo == null && action == MotionEvent.ACTION_UP) {
                manager.onEmptyCellTap(this);
            }
        }
        // Every event is consumed so this view receives the rest of the gesture.
        return true;
    }

    /** Centre and mean spread of the pointers, leaving out the one going up. */
    private void track(MotionEvent e, int skip) {
        float sx = 0, sy = 0, span = 0;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i == skip) continue;
            sx += e.getX(i);
            sy += e.getY(i);
            n++;
        }
        lastX = sx / n;
        lastY = sy / n;
        // Spread is the mean distance from the centre: fingers at 0,0 and 100,0 give centre 50,0
        // and spread 50.
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i != skip) span += (float) Math.hypot(e.getX(i) - lastX, e.getY(i) - lastY);
        }
        // A single pointer gives spread 0, which turns the pinch off.
        lastSpan = n > 1 ? span / n : 0;
    }
}
