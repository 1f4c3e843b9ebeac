package eu.janmuller.android.simplecropimage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop box drawn over the image. It is kept in image coordinates; the matrix maps it to the
 * screen. Dragging inside moves it, dragging an edge resizes it, always within the image.
 */
final class CropHighlightView {

    static final int GROW_NONE = 1;
    static final int GROW_LEFT_EDGE = 1 << 1;
    static final int GROW_RIGHT_EDGE = 1 << 2;
    static final int GROW_TOP_EDGE = 1 << 3;
    static final int GROW_BOTTOM_EDGE = 1 << 4;
    static final int MOVE = 1 << 5;

    // Touches this many pixels either side of an edge still take that edge.
    private static final float HYSTERESIS = 20F;
    // The box never shrinks below this width in image pixels.
    private static final float MIN_WIDTH = 25F;

    private final View view;
    final Matrix matrix = new Matrix();
    private RectF imageRect;
    private RectF cropRect;
    private boolean keepAspect;
    private float aspect;
    boolean focused;
    private final Paint outlinePaint = new Paint();
    private final Paint shadePaint = new Paint();

    CropHighlightView(View view) {
        this.view = view;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setAntiAlias(true);
        shadePaint.setARGB(125, 50, 50, 50);
    }

    /**
     * A circle crop always keeps its aspect.
     */
    void setup(Matrix imageMatrix, Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
        matrix.set(imageMatrix);
        this.imageRect = new RectF(imageRect);
        this.cropRect = cropRect;
        this.keepAspect = keepAspect || circle;
        this.aspect = cropRect.width() / cropRect.height();
    }

    /**
     * Shades the image outside the box and outlines the box, orange when it has the focus.
     */
    void draw(Canvas canvas) {
        Rect drawRect = computeLayout();
        if (focused) {
            int width = view.getWidth();
            int height = view.getHeight();
            canvas.drawRect(0, 0, width, drawRect.top, shadePaint);
            canvas.drawRect(0, drawRect.bottom, width, height, shadePaint);
            canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, shadePaint);
            canvas.drawRect(drawRect.right, drawRect.top, width, drawRect.bottom, shadePaint);
        }
        outlinePaint.setColor(focused ? 0xFFFF8A00 : 0xFF000000);
        canvas.drawRect(drawRect, outlinePaint);
    }

    /**
     * Returns which edges (GROW_* flags) lie at the screen point, MOVE inside the box, or
     * GROW_NONE outside it.
     */
    int getHit(float x, float y) {
        Rect r = computeLayout();
        int hit = 0;
        boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        if (Math.abs(r.left - x) < HYSTERESIS && vertical) hit |= GROW_LEFT_EDGE;
        if (Math.abs(r.right - x) < HYSTERESIS && vertical) hit |= GROW_RIGHT_EDGE;
        if (Math.abs(r.top - y) < HYSTERESIS && horizontal) hit |= GROW_TOP_EDGE;
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizontal) hit |= GROW_BOTTOM_EDGE;
        if (hit == 0) {
            hit = r.contains((int) x, (int) y) ? MOVE : GROW_NONE;
        }
        return hit;
    }

    /**
     * Moves or resizes the box by a finger motion of (dx, dy) screen pixels on the given hit.
     */
    void handleMotion(int hit, float dx, float dy) {
        Rect r = computeLayout();
        if (hit == GROW_NONE || r.width() == 0 || r.height() == 0) {
            return;
        }
        // Screen pixels to image pixels.
        float xDelta = dx * (cropRect.width() / r.width());
        float yDelta = dy * (cropRect.height() / r.height());
        if (hit == MOVE) {
            moveBy(xDelta, yDelta);
            return;
        }
        if ((hit & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) xDelta = 0;
        if ((hit & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) yDelta = 0;
        // Dragging the left or top edge outwards is a negative motion that grows the box.
        growBy((hit & GROW_LEFT_EDGE) != 0 ? -xDelta : xDelta, (hit & GROW_TOP_EDGE) != 0 ? -yDelta : yDelta);
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Pushes the box back inside the image.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        view.invalidate();
    }

    /**
     * Grows the box by dx on the left and the right and by dy on the top and the bottom, in image
     * pixels; a negative value shrinks it.
     */
    private void growBy(float dx, float dy) {
        if (keepAspect) {
            if (dx != 0) {
                dy = dx / aspect;
            } else {
                dx = dy * aspect;
            }
        }
        RectF r = new RectF(cropRect);
        // Grows no larger than the image.
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2F;
            if (keepAspect) dy = dx / aspect;
        }
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (keepAspect) dx = dy * aspect;
        }
        r.inset(-dx, -dy);
        if (r.width() < MIN_WIDTH) {
            r.inset(-(MIN_WIDTH - r.width()) / 2F, 0F);
        }
        float minHeight = keepAspect ? MIN_WIDTH / aspect : MIN_WIDTH;
        if (r.height() < minHeight) {
            r.inset(0F, -(minHeight - r.height()) / 2F);
        }
        // Pushes the box back inside the image.
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(imageRect.right - r.right, 0F);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, imageRect.bottom - r.bottom);
        }
        cropRect.set(r);
        view.invalidate();
    }

    /**
     * The box in image pixels.
     */
    Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    // The box in screen pixels.
    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
