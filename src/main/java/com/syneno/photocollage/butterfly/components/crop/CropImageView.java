/*
 * Draws a photo scaled to fit the view, dims everything outside a rectangular or oval crop window,
 * and lets touches move or resize that window. The photo is decoded on a worker thread and shown
 * on the main thread. Cropping also runs on a worker thread: the window is first mapped from view
 * coordinates to the photo's own pixels, and the result goes to the OnCropListener on the main
 * thread. Loading a new photo, rotating it, resizing the view or fixing a ratio each resets the
 * window.
 */
package com.syneno.photocollage.butterfly.components.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted in the view with a crop window over it. The window moves when dragged
 * inside and resizes from its edges and corners, free or held to a ratio; its shape is a
 * rectangle or an oval. The crop is cut from the full-size decoded photo.
 */
public class CropImageView extends View {

    /**
     * These are bit flags held in dragEdges, so a corner is two of them OR'd together, for example
     * LEFT|TOP = 3. MOVE always stands alone, and 0 means no drag.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps bitmap pixels to view pixels: a uniform scale, then a translation to imageRect's
     * top-left corner.
     */
    private final Matrix imageMatrix = new Matrix();
    /** The photo and the crop window, both in view coordinates. */
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    /**
     * Holds the photo rectangle plus the window shape. Under EVEN_ODD the area where they overlap
     * is not filled, so only the photo outside the window is dimmed.
     */
    private final Path dimPath = new Path();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These sizes are dp converted to pixels. At density 2 they are 48 px of grab distance, an 80
     * px minimum window side and a 32 px free border.
     */
    private final float touchSize, minSize, margin;

    private Bitmap bitmap;
    private boolean oval;
    private boolean fixAspectRatio;
    private int aspectX = 1, aspectY = 1;
    private OnCropListener listener;
    /**
     * Set on ACTION_DOWN and cleared when the gesture ends. ACTION_MOVE uses it to choose between
     * moving and resizing.
     */
    private int dragEdges;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        touchSize = 24 * density;
        minSize = 40 * density;
        margin = 16 * density;
        dimPaint.setColor(0xAA000000);
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFFFFFFFF);
        handlePaint.setColor(0xFFFFFFFF);
    }

    /** Decodes the photo file of uri off the UI thread, then shows it. */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // decodeFile reads the Uri's path, so only Uris that carry a file path load. A
                // failed decode yields null, which leaves imageRect empty, so nothing is drawn and
                // touches are ignored.
                final Bitmap decoded = BitmapFactory.decodeFile(uri.getPath());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the main thread, so bitmap and the rectangles are only ever
                        // changed on the UI thread.
                        setBitmap(decoded);
                    }
                });
            }
        }).start();
    }

    public void setOnCropListener(OnCropListener listener) {
        this.listener = listener;
    }

    public void setCropShape(CropPreset shape) {
        oval = shape == CropPreset.CIRCULAR;
        invalidate();
    }

    /** A fixed ratio resets the window to the largest one of that ratio; free keeps the window. */
    public void setAspectRatio(boolean fixed, int x, int y) {
        fixAspectRatio = fixed;
        aspectX = x;
        aspectY = y;
        if (fixed) {
            resetCrop();
        }
        invalidate();
    }

    /** Turns the photo itself by degrees (clockwise) and resets the window. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(degrees);
        // Builds a new rotated bitmap; a 90 degree turn swaps its width and height. setBitmap then
        // fits the photo again and resets the window.
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true));
    }

    /**
     * Cuts the window out of the photo on a worker thread and hands the result to the listener
     * on the UI thread: null when there is no photo or the crop fails.
     */
    public void getCroppedImageAsync() {
        // The bitmap, the shape and the pixel area are read here on the UI thread, so touches or
        // rotations after the call do not change what gets cut.
        final Bitmap src = bitmap;
        final boolean ovalShape = oval;
        final Rect area = src == null ? null : cropInPhotoPixels();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap out = null;
                try {
                    if (src != null) {
                        out = crop(src, area, ovalShape);
                    }
                } catch (OutOfMemoryError e) {
                    out = null;
                }
                final Bitmap result = out;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.OnCropComplete(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap crop(Bitmap src, Rect area, boolean ovalShape) {
        if (!ovalShape) {
            return Bitmap.createBitmap(src, area.left, area.top, area.width(), area.height());
        }
        // Outside the oval stays transparent.
        Bitmap out = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The oval is painted opaque first. SRC_IN then keeps photo pixels only where the oval has
        // alpha, so the corners stay transparent.
        canvas.drawOval(new RectF(0, 0, area.width(), area.height()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, area, new Rect(0, 0, area.width(), area.height()), paint);
        return out;
    }

    /** The window mapped from the screen onto the photo's own pixels. */
    private Rect cropInPhotoPixels() {
        // Bitmap pixels per view pixel; layoutImage scales both axes alike, so one factor serves
        // both. For example, a 4000 px wide photo shown 1000 px wide gives 4, and a window 50 px
        // right of the photo's edge starts at pixel 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int left = clamp(Math.round((cropRect.left - imageRect.left) * scale), 0, w - 1);
        int top = clamp(Math.round((cropRect.top - imageRect.top) * scale), 0, h - 1);
        // Right and bottom are kept at least one past left and top, so the area is never empty and
        // stays inside the bitmap, as createBitmap requires.
        int right = clamp(Math.round((cropRect.right - imageRect.left) * scale), left + 1, w);
        int bottom = clamp(Math.round((cropRect.bottom - imageRect.top) * scale), top + 1, h);
        return new Rect(left, top, right, bottom);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private void setBitmap(Bitmap b) {
        bitmap = b;
        layoutImage();
        resetCrop();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any change of view size fits the photo again and discards the user's window.
        layoutImage();
        resetCrop();
    }

    /** Fits the photo in the view, centred, with a margin left free for the handles. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            return;
        }
        // With a 1080x1920 view, a 32 px margin and a 4000x3000 photo, the scale is min(1016/4000,
        // 1856/3000) = 0.254. The photo then shows at 1016x762, centred.
        float scale = Math.min((getWidth() - 2 * margin) / bitmap.getWidth(),
                (getHeight() - 2 * margin) / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(imageRect.left, imageRect.top);
    }

    /** Free: the whole photo. Fixed: the largest centred window of the ratio. */
    private void resetCrop() {
        cropRect.set(imageRect);
        if (fixAspectRatio && !imageRect.isEmpty()) {
            // For that 1016x762 photo, a 1:1 ratio gives w = min(1016, 762) = 762 and h = 762. A
            // 16:9 ratio gives w = min(1016, 1354.7) = 1016 and h = 571.5.
            float ratio = (float) aspectX / aspectY;
            float w = Math.min(imageRect.width(), imageRect.height() * ratio);
            float h = w / ratio;
            cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                    imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        dimPath.reset();
        dimPath.addRect(imageRect, Path.Direction.CW);
        if (oval) {
            dimPath.addOval(cropRect, Path.Direction.CW);
            canvas.drawPath(dimPath, dimPaint);
            canvas.drawOval(cropRect, borderPaint);
        } else {
            dimPath.addRect(cropRect, Path.Direction.CW);
            canvas.drawPath(dimPath, dimPaint);
            canvas.drawRect(cropRect, borderPaint);
        }
        // The handles sit at the corners of the window's bounding rectangle, for the oval as well.
        float r = touchSize / 4;
        canvas.drawCircle(cropRect.left, cropRect.top, r, handlePaint);
        canvas.drawCircle(cropRect.right, cropRect.top, r, handlePaint);
        canvas.drawCircle(cropRect.left, cropRect.bottom, r, handlePaint);
        canvas.drawCircle(cropRect.right, cropRect.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed until a photo is shown.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = edgesAt(x, y);
                lastX = x;
                lastY = y;
                if (dragEdges != 0) {
                    // Stops a scrolling parent from taking over the drag once an edge or the
                    // inside of the window has been grabbed.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returns false when the finger lands outside the window and its edges, so the
                // rest of that gesture goes elsewhere.
                return dragEdges != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges == MOVE) {
                    move(x - lastX, y - lastY);
                } else if (dragEdges != 0) {
                    resize(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragEdges = 0;
                return true;
        }
    }

    /** Which edges lie under the finger, MOVE inside the window, 0 elsewhere. */
    private int edgesAt(float x, float y) {
        RectF r = cropRect;
        float t = touchSize;
        boolean inX = x > r.left - t && x < r.right + t, inY = y > r.top - t && y < r.bottom + t;
        int edges = 0;
        // When both edges are within reach, the nearer one wins. For left 100, right 130,
        // touchSize 48 and x = 120, right is 10 away and left 20, so RIGHT is grabbed.
        if (inY && Math.abs(x - r.left) < t && Math.abs(x - r.left) <= Math.abs(x - r.right)) {
            edges |= LEFT;
        } else if (inY && Math.abs(x - r.right) < t) {
            edges |= RIGHT;
        }
        if (inX && Math.abs(y - r.top) < t && Math.abs(y - r.top) <= Math.abs(y - r.bottom)) {
            edges |= TOP;
        } else if (inX && Math.abs(y - r.bottom) < t) {
            edges |= BOTTOM;
        }
        // MOVE applies only inside the window and away from every edge.
        if (edges == 0 && r.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    private void move(float dx, float dy) {
        // Clamps the step so the window stays on the photo. For example, with the window 10 px
        // right of the photo's left edge, a dx of -25 becomes -10.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /**
     * Moves the grabbed edges. The opposite edge stays put; along an axis with no grabbed edge
     * the window stays centred. The window keeps inside the photo and above the minimum size.
     */
    private void resize(float dx, float dy) {
        RectF r = cropRect, b = imageRect;
        // sx and sy give the direction of the grabbed edge on each axis (-1 for left or top, 1 for
        // right or bottom, 0 for none). ax and ay anchor the opposite edge, or the centre when no
        // edge on that axis is grabbed.
        int sx = (dragEdges & LEFT) != 0 ? -1 : (dragEdges & RIGHT) != 0 ? 1 : 0;
        int sy = (dragEdges & TOP) != 0 ? -1 : (dragEdges & BOTTOM) != 0 ? 1 : 0;
        float ax = sx < 0 ? r.right : sx > 0 ? r.left : r.centerX();
        float ay = sy < 0 ? r.bottom : sy > 0 ? r.top : r.centerY();
        // The room from the anchor to the photo's far side; a centred axis gets twice the smaller
        // half.
        float maxW = sx < 0 ? ax - b.left : sx > 0 ? b.right - ax : 2 * Math.min(ax - b.left, b.right - ax);
        float maxH = sy < 0 ? ay - b.top : sy > 0 ? b.bottom - ay : 2 * Math.min(ay - b.top, b.bottom - ay);
        // Dragging an edge outwards grows the window: moving the left edge left gives a negative
        // dx times -1.
        float w = r.width() + sx * dx, h = r.height() + sy * dy;
        if (fixAspectRatio) {
            float ratio = (float) aspectX / aspectY;
            // When only a top or bottom edge is held, the width follows the height. At a corner
            // the larger of the two sizes wins.
            if (sx == 0) {
                w = h * ratio;
            } else if (sy != 0) {
                w = Math.max(w, h * ratio);
            }
            // A width of at least minSize * max(1, ratio) keeps both sides at or above minSize for
            // any ratio.
            w = Math.max(w, minSize * Math.max(1, ratio));
            // The cap is applied last, so on a photo too small for the minimum the window shrinks
            // to fit the photo.
            w = Math.min(w, Math.min(maxW, maxH * ratio));
            h = w / ratio;
        } else {
            // In free mode each axis is clamped on its own; the cap again comes after the minimum.
            w = Math.min(Math.max(w, minSize), maxW);
            h = Math.min(Math.max(h, minSize), maxH);
        }
        // The window is rebuilt from its anchor, so the edge opposite the drag, or the centre,
        // stays in place.
        float left = sx < 0 ? ax - w : sx > 0 ? ax : ax - w / 2;
        float top = sy < 0 ? ay - h : sy > 0 ? ay : ay - h / 2;
        cropRect.set(left, top, left + w, top + h);
    }
}
