// Stand-in for the sticker library's com.xiaopo.flying.sticker.StickerView (library not served):
// only the members the app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws stickers over its children. A touch on a sticker selects and drags
 * it, the icons at the selected sticker's corners run their events, two fingers scale and rotate.
 * Touches that hit no sticker and no icon are left to the views below and around.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerTouchDown(Sticker sticker);

        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerEditTextClick(Sticker sticker);
    }

    private static final int NONE = 0, DRAG = 1, ICON = 2, PINCH = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private boolean showIcons, showBorder, locked, constrained;
    // Icons are hit where they were last drawn: a parent may hide them as a touch starts.
    private boolean iconsDrawn;
    private float minScaleWidth;
    private float zoomLayoutScale = 1f;

    // State of the touch in progress.
    private int mode = NONE;
    private BitmapStickerIcon currentIcon;
    private final Matrix downMatrix = new Matrix();
    private float downX, downY, oldDistance, oldRotation;
    private float[] downCentre;
    private boolean moved;
    private long lastClickTime;
    private Sticker lastClicked;

    /**
     * The library's constructor reads attributes such as showIcons and showBorder and sets up
     * default delete, zoom and flip icons. This stub only passes attrs to FrameLayout, so icons
     * and border stay off and there are no icons until setIcons is called.
     */
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(160);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = new ArrayList<>(icons);
    }

    /** A sticker is never made narrower on screen than this many pixels. */
    public void setMinScaleWidth(float minScaleWidth) {
        this.minScaleWidth = minScaleWidth;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Keeps a dragged sticker's centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        postInvalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        postInvalidate();
    }

    /** An ancestor is scaled by s: icons and border are drawn and hit at 1/s to keep their size. */
    public void setZoomLayoutScale(float s) {
        zoomLayoutScale = s;
        postInvalidate();
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Adds the sticker centred at half the size that fits the view, and selects it. */
    public void addSticker(Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> addSticker(sticker));
            return;
        }
        float w = sticker.getWidth(), h = sticker.getHeight();
        float scale = Math.min(getWidth() / w, getHeight() / h) / 2f;
        scale = Math.max(scale, minScaleWidth / (zoomLayoutScale * w));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
    }

    /** Removes the sticker and reports it deleted; false if it was not here. */
    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) return false;
        if (currentSticker == sticker) currentSticker = null;
        invalidate();
        if (listener != null) listener.onStickerDeleted(sticker);
        return true;
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        iconsDrawn = false;
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker == null || !stickers.contains(currentSticker)) return;
        float[] p = currentSticker.corners();
        if (showBorder) {
            borderPaint.setStrokeWidth(borderWidth / zoomLayoutScale);
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
        }
        if (showIcons) {
            iconsDrawn = true;
            for (BitmapStickerIcon icon : icons) {
                icon.drawAt(canvas, p[icon.position * 2], p[icon.position * 2 + 1],
                        1f / zoomLayoutScale);
            }
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (!iconsDrawn || currentSticker == null) return null;
        float[] p = currentSticker.corners();
        for (BitmapStickerIcon icon : icons) {
            float radius = Math.max(icon.getWidth(), icon.getHeight()) / 2f / zoomLayoutScale;
            if (Math.hypot(x - p[icon.position * 2], y - p[icon.position * 2 + 1]) <= radius) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) return super.onTouchEvent(ev);
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = ICON;
                    if (listener != null) listener.onStickerTouchDown(currentSticker);
                } else {
                    Sticker sticker = findSticker(x, y);
                    if (sticker == null) {
                        mode = NONE;
                        return false;
                    }
                    currentSticker = sticker;
                    mode = DRAG;
                    if (listener != null) listener.onStickerTouchDown(sticker);
                }
                downMatrix.set(currentSticker.matrix);
                downCentre = currentSticker.centre(downMatrix);
                oldDistance = distance(downCentre[0], downCentre[1], x, y);
                oldRotation = angle(downCentre[0], downCentre[1], x, y);
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == DRAG && ev.getPointerCount() == 2
                        && currentSticker.contains(ev.getX(1), ev.getY(1))) {
                    mode = PINCH;
                    downMatrix.set(currentSticker.matrix);
                    downCentre = currentSticker.centre(downMatrix);
                    oldDistance = distance(x, y, ev.getX(1), ev.getY(1));
                    oldRotation = angle(x, y, ev.getX(1), ev.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) moved = true;
                if (mode == DRAG && moved) {
                    drag(x - downX, y - downY);
                } else if (mode == PINCH && ev.getPointerCount() >= 2) {
                    scaleAndRotate(distance(x, y, ev.getX(1), ev.getY(1)) / oldDistance,
                            angle(x, y, ev.getX(1), ev.getY(1)) - oldRotation);
                } else if (mode == ICON && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionMove(this, ev);
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == PINCH) {
                    mode = NONE;
                    zoomFinished();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == ICON && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionUp(this, ev);
                } else if (mode == DRAG && listener != null) {
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else {
                        listener.onStickerClicked(currentSticker);
                        long now = ev.getEventTime();
                        if (lastClicked == currentSticker
                                && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                            listener.onStickerDoubleTapped(currentSticker);
                        }
                        lastClicked = currentSticker;
                        lastClickTime = now;
                    }
                }
                mode = NONE;
                currentIcon = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                currentIcon = null;
                return true;
        }
        return true;
    }

    private void drag(float dx, float dy) {
        float nx = downCentre[0] + dx, ny = downCentre[1] + dy;
        if (constrained) {
            nx = Math.max(0, Math.min(getWidth(), nx));
            ny = Math.max(0, Math.min(getHeight(), ny));
        }
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postTranslate(nx - downCentre[0], ny - downCentre[1]);
        invalidate();
    }

    /** Scales (kept above the minimum on-screen width) and rotates about the centre at touch down. */
    private void scaleAndRotate(float scale, float degrees) {
        float[] v = new float[9];
        downMatrix.getValues(v);
        float downScale = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
        float min = minScaleWidth / (zoomLayoutScale * currentSticker.getWidth() * downScale);
        scale = Math.max(scale, min);
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, downCentre[0], downCentre[1]);
        currentSticker.matrix.postRotate(degrees, downCentre[0], downCentre[1]);
        invalidate();
    }

    void zoomAndRotateCurrentSticker(MotionEvent ev) {
        if (currentSticker == null || oldDistance == 0) return;
        scaleAndRotate(distance(downCentre[0], downCentre[1], ev.getX(), ev.getY()) / oldDistance,
                angle(downCentre[0], downCentre[1], ev.getX(), ev.getY()) - oldRotation);
    }

    void zoomFinished() {
        if (currentSticker != null && listener != null) listener.onStickerZoomFinished(currentSticker);
    }

    void removeCurrentSticker() {
        if (currentSticker != null) remove(currentSticker);
    }

    void flipCurrentSticker() {
        if (currentSticker == null) return;
        // Mirror in the sticker's own frame so a rotated sticker flips along its own axis.
        currentSticker.matrix.preScale(-1, 1, currentSticker.getWidth() / 2f,
                currentSticker.getHeight() / 2f);
        currentSticker.flipped = !currentSticker.flipped;
        invalidate();
        if (listener != null) listener.onStickerFlipped(currentSticker);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
