/*
 * Lays out a canvas of photo cells from a cell count and a template index, and keeps them in step
 * with the editor's settings. init decodes photos off the UI thread and then builds the cells and
 * the border view on it. Every later change to margin, template, count or canvas size goes through
 * computeRects, which turns template fractions into pixel rects, and applyRects, which hands them
 * to each cell and requests layout. The border view is the last child, so it draws above the
 * cells, filling the background around rounded holes over each rect. Cell touches select, dim and
 * retarget photo changes and are reported through the listener; held zoom and rotate buttons
 * repeat through a posted ticker.
 */
package com.collage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.enums.TYPE_PHOTO_EDITOR;
import com.collage.enums.TYPE_ROTATE;
import com.collage.enums.TYPE_ZOOM;
import com.syneno.photocollage.butterfly.AppConst;

import java.util.ArrayList;

/**
 * The collage engine: cells laid out by a template of CollageTemplates on a canvas, with the border
 * view on top painting the background over gaps and margin. Idle (no children, no touches) until
 * init, so the single-photo editor never sees it.
 */
public class ManagerCollage extends ViewGroup {

    /**
     * Corner and space are in thousandths of the canvas short side (see cornerPx and
     * computeRects), so at 100 they reach a tenth of it; TICK_MS is the repeat period of held
     * buttons.
     */
    private static final int MAX_CORNER = 100, MAX_SPACE = 100, TICK_MS = 30;
    /**
     * Each tick multiplies or divides the scale by 1.05 or turns 2 degrees.
     */
    private static final float ZOOM_STEP = 1.05f, ROTATE_STEP = 2f;

    private final ArrayList<CollageItemContainer> cells = new ArrayList<>();
    private final BorderView border;
    private ListenerManagerCollageForActivity listener;
    private TYPE_PHOTO_EDITOR type;
    /**
     * count is the number of cells; indexDefine is the 0-based template index, kept within the
     * templates for count by clampIndex.
     */
    private int canvasW, canvasH, count, indexDefine;
    private int corner, space;
    private boolean maskBlack, ticking;
    /**
     * pendingTarget is the empty cell whose tap asked for a photo; changePhoto prefers it over the
     * selected cell.
     */
    private CollageItemContainer selected, pendingTarget;
    /** Cells computed off the UI thread, applied by postRequestLayoutAndInvalidateListCollage. */
    private Rect[] pendingRects;
    private TYPE_ZOOM zoomType;
    private TYPE_ROTATE rotateType;

    public ManagerCollage(Context context, AttributeSet attrs) {
        super(context, attrs);
        border = new BorderView(context);
    }

    /**
     * Runs off the UI thread: sets the values, decodes the photos and posts the views. Collage mode
     * takes the cell count from paths; frame mode (paths null) has total empty cells.
     */
    public void init(final Activity ctx, int size, final ArrayList<String> paths, int total,
                     int index, TYPE_PHOTO_EDITOR type, ListenerManagerCollageForActivity l) {
        this.type = type;
        listener = l;
        canvasW = canvasH = size;
        // count is set before clampIndex, which reads it.
        count = paths != null ? paths.size() : total;
        indexDefine = clampIndex(index);
        boolean collage = type == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE;
        corner = 0;
        // Collage mode starts with a margin of 20 thousandths; frames start with none.
        space = collage ? 20 : 0;
        border.setFill(AppConst.BACKGROUND_COLOR_DEFAULT_OF_COLLAGE, null);
        // Here the rects serve only the decode size: each photo is downsampled toward the longer
        // side of its cell.
        Rect[] rects = computeRects();
        // With paths null the array keeps count null entries, so every frame cell starts empty.
        final Bitmap[] photos = new Bitmap[count];
        for (int i = 0; paths != null && i < count; i++) {
            photos[i] = CollageItemContainer.decode(paths.get(i),
                    Math.max(rects[i].width(), rects[i].height()));
        }
        // Views may only be changed on the UI thread, so the cells are built there.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Bitmap photo : photos) {
                    CollageItemContainer cell = new CollageItemContainer(getContext(), ManagerCollage.this);
                    cell.setPhoto(photo);
                    cells.add(cell);
                    addView(cell);
                }
                // Added after the cells so it draws on top of them.
                addView(border);
                applyRects(computeRects(), true);
            }
        });
    }

    public int getCorner() {
        return corner;
    }

    public int getSpace() {
        return space;
    }

    public int getMaxProgressCorner() {
        return MAX_CORNER;
    }

    public int getMaxProgressSpace() {
        return MAX_SPACE;
    }

    public void cornerChange(int corner) {
        this.corner = corner;
        // Corner changes only the clip and the border holes, so redrawing is enough without new
        // rects.
        invalidateAll();
    }

    public void spaceChange(int space) {
        this.space = space;
        // refit false: photos keep their place and scale up to cover the resized cells.
        applyRects(computeRects(), false);
    }

    /** 100 = full size; the save reads the scale back through getScaleX. */
    public void sizeChange(int size) {
        // Scales the whole group about its pivot, so cells and border shrink together without new
        // rects.
        setScaleX(size / 100f);
        setScaleY(size / 100f);
    }

    public View getViewBorder() {
        return border;
    }

    public void setBackgroundColorCollage(int color) {
        border.setFill(color, null);
    }

    public void setBackgroundBitmapCollage(Bitmap bitmap) {
        border.setFill(Color.BLACK, bitmap);
    }

    public void showHideLayoutMaskBlack(boolean show) {
        maskBlack = show;
        invalidateAll();
    }

    public void setCollageItemContainerIsSelected(CollageItemContainer cell) {
        selected = cell;
        invalidateAll();
    }

    /** Puts the photo into the cell that asked, else the selected one, else (frames) the first empty. */
    public void changePhoto(String path) {
        // Order: the tapped empty cell, then the selected one, then in frame mode the first cell
        // without a photo; pendingTarget is used only once.
        CollageItemContainer target = pendingTarget != null ? pendingTarget : selected;
        pendingTarget = null;
        for (int i = 0; target == null && type == TYPE_PHOTO_EDITOR.PHOTO_FRAME && i < cells.size(); i++) {
            if (!cells.get(i).hasPhoto()) target = cells.get(i);
        }
        if (target == null) return;
        // Decoded on the calling thread, sized to the longer side of the target cell.
        target.setPhoto(CollageItemContainer.decode(path,
                Math.max(target.rect.width(), target.rect.height())));
        // Only the selected cell's tools show its photo, so only then is a refresh asked for.
        if (target == selected) listener.OnRefreshToolsBottom();
    }

    public void zoomStart(TYPE_ZOOM zoom) {
        zoomType = zoom;
        startTicker();
    }

    public void zoomStop() {
        // Clearing the type lets the ticker stop on its next run.
        zoomType = null;
    }

    public void rotateStart(TYPE_ROTATE rotate) {
        rotateType = rotate;
        startTicker();
    }

    public void rotateStop() {
        rotateType = null;
    }

    public void rotateL() {
        // cover true: after a quarter turn the photo is scaled up if it no longer fills the cell.
        if (selected != null) selected.rotate(-90, true);
    }

    public void rotateR() {
        if (selected != null) selected.rotate(90, true);
    }

    public void flipH() {
        if (selected != null) selected.flip(-1, 1);
    }

    public void flipV() {
        if (selected != null) selected.flip(1, -1);
    }

    /** Off the UI thread: switches the template and computes the cells; nothing is touched yet. */
    public void resizeAllViewItemCollage(int index) {
        indexDefine = clampIndex(index);
        // Nothing changes on screen until postRequestLayoutAndInvalidateListCollage applies these
        // rects.
        pendingRects = computeRects();
    }

    /** UI thread: applies what resizeAllViewItemCollage computed. */
    public void postRequestLayoutAndInvalidateListCollage() {
        if (pendingRects != null) applyRects(pendingRects, true);
        // Cleared so a second call does not apply the same rects again.
        pendingRects = null;
    }

    /** Frame mode: the canvas takes the fitted frame size; photos keep their place. */
    public void onLayoutChange(int w, int h) {
        canvasW = w;
        canvasH = h;
        applyRects(computeRects(), false);
    }

    /** Frame mode: total cells on template index; the photos stay in order, new cells are empty. */
    public void totalCollageItemContainerChange(int total, int index) {
        count = total;
        indexDefine = clampIndex(index);
        while (cells.size() > total) removeView(cells.remove(cells.size() - 1));
        while (cells.size() < total) {
            CollageItemContainer cell = new CollageItemContainer(getContext(), this);
            cells.add(cell);
            // Inserted at its list index so every cell stays below the border view, which is the
            // last child.
            addView(cell, cells.size() - 1);
        }
        // Selection and tap target are dropped, since either may have been removed.
        selected = null;
        pendingTarget = null;
        applyRects(computeRects(), true);
    }

    public void indexDefineCollageChange(int index) {
        indexDefine = clampIndex(index);
        applyRects(computeRects(), true);
    }

    float cornerPx() {
        // E.g. corner 50 on a 1080 canvas: 50 * 1080 / 1000 = 54 px.
        return corner * Math.min(canvasW, canvasH) / 1000f;
    }

    boolean isMasked(CollageItemContainer cell) {
        // Frame mode never dims cells.
        return maskBlack && type == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE && cell != selected;
    }

    void onCellTouch(CollageItemContainer cell) {
        boolean wasSelected = cell == selected;
        selected = cell;
        pendingTarget = null;
        // Touching a collage photo turns on dimming of the other cells.
        if (type == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) maskBlack = true;
        invalidateAll();
        // Sent after selected has changed, with whether the touched cell was already selected.
        listener.OnItemImageViewCollageTouch(wasSelected);
    }

    void onEmptyCellTap(CollageItemContainer cell) {
        pendingTarget = cell;
        listener.OnChangePhotoForImageViewCollage();
    }

    void onPhotoDrag(boolean start) {
        if (type == TYPE_PHOTO_EDITOR.PHOTO_FRAME) listener.OnChangeAlphaLayoutFrame(start ? 0.5f : 1f);
    }

    private int clampIndex(int index) {
        // A count with no templates gives max(0, -1) = 0.
        return Math.max(0, Math.min(index, CollageTemplates.count(count) - 1));
    }

    /** Template cells on the canvas: space is the outer margin and the gap between cells. */
    private Rect[] computeRects() {
        RectF[] f = CollageTemplates.cells(count, indexDefine);
        // Margin in pixels: space 20 on a 1080 canvas gives 21.6.
        float s = space * Math.min(canvasW, canvasH) / 1000f;
        Rect[] rects = new Rect[f.length];
        for (int i = 0; i < f.length; i++) {
            // Left and top edges move right and down by the margin, right and bottom edges move
            // back by it, so each cell shrinks inwards.
            rects[i] = new Rect(edge(f[i].left, canvasW, s), edge(f[i].top, canvasH, s),
                    edge(f[i].right, canvasW, -s), edge(f[i].bottom, canvasH, -s));
        }
        return rects;
    }

    /** An edge moves inwards by s on the canvas border and by s / 2 between cells. */
    private static int edge(float fraction, int size, float s) {
        // Fractions near 0 or 1 are canvas borders and get the full margin; inner edges get half,
        // so neighbours leave a gap of s: with 21.6 on 1080, an inner edge at 0.5 becomes 529 and
        // 551.
        boolean outer = fraction < 0.001f || fraction > 0.999f;
        return Math.round(fraction * size + (outer ? s : s / 2));
    }

    private void applyRects(Rect[] rects, boolean refit) {
        // Cells and rects pair by index; after init or totalCollageItemContainerChange both have
        // count entries.
        for (int i = 0; i < cells.size(); i++) cells.get(i).setRect(rects[i], refit);
        requestLayout();
        invalidateAll();
    }

    private void invalidateAll() {
        for (CollageItemContainer cell : cells) cell.invalidate();
        border.invalidate();
    }

    private void startTicker() {
        // Only one ticker chain runs, however often a start is called.
        if (ticking) return;
        ticking = true;
        post(ticker);
    }

    /** Repeats the held zoom or turn on the selected cell every TICK_MS until stopped. */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Stops when both held types are cleared or nothing is selected; ticking false lets
            // the next start post again.
            if (selected == null || zoomType == null && rotateType == null) {
                ticking = false;
                return;
            }
            // Zoom out uses 1 / ZOOM_STEP, so an in tick and an out tick cancel.
            if (zoomType != null) selected.zoom(zoomType == TYPE_ZOOM.ZOOM_IN ? ZOOM_STEP : 1 / ZOOM_STEP);
            if (rotateType != null) {
                selected.rotate(rotateType == TYPE_ROTATE.ROTATE_R ? ROTATE_STEP : -ROTATE_STEP, false);
            }
            postDelayed(this, TICK_MS);
        }
    };

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The group asks for the canvas size; each cell is measured exactly to its rect and the
        // border to the whole canvas.
        setMeasuredDimension(resolveSize(canvasW, widthSpec), resolveSize(canvasH, heightSpec));
        for (CollageItemContainer cell : cells) {
            cell.measure(MeasureSpec.makeMeasureSpec(cell.rect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell.rect.height(), MeasureSpec.EXACTLY));
        }
        border.measure(MeasureSpec.makeMeasureSpec(canvasW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(canvasH, MeasureSpec.EXACTLY));
    }

    /** The canvas is centred in the view. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Offsets centre the canvas in a larger view; each cell is placed at its rect plus that
        // offset.
        int ox = (r - l - canvasW) / 2, oy = (b - t - canvasH) / 2;
        for (CollageItemContainer cell : cells) {
            Rect c = cell.rect;
            cell.layout(ox + c.left, oy + c.top, ox + c.right, oy + c.bottom);
        }
        border.layout(ox, oy, ox + canvasW, oy + canvasH);
    }

    /** Paints the background (colour or bitmap stretched to it) with rounded holes over the cells. */
    private class BorderView extends View {

        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final Matrix shaderMatrix = new Matrix();
        private Bitmap bitmap;

        BorderView(Context context) {
            super(context);
        }

        /**
         * A null bitmap clears the shader so the colour fills; postInvalidate lets init call this
         * off the UI thread.
         */
        void setFill(int color, Bitmap bitmap) {
            this.bitmap = bitmap;
            fill.setColor(color);
            fill.setShader(bitmap == null ? null
                    : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                // Stretches the bitmap to the view on each axis, so its aspect may change.
                shaderMatrix.setScale(getWidth() / (float) bitmap.getWidth(),
                        getHeight() / (float) bitmap.getHeight());
                fill.getShader().setLocalMatrix(shaderMatrix);
            }
            float r = cornerPx();
            path.reset();
            // With EVEN_ODD each cell's rounded rect inside the outer rect is left unpainted,
            // leaving holes where the cells show through.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (CollageItemContainer cell : cells) {
                path.addRoundRect(new RectF(cell.rect), r, r, Path.Direction.CW);
            }
            canvas.drawPath(path, fill);
        }
    }
}
