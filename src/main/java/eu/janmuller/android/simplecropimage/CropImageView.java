/*
 * Shows a bitmap scaled to fit and centred through the image matrix, draws each crop box over it,
 * and turns touches into choosing or dragging a box. fitBitmap runs from setBitmap when fit is set
 * and from every layout. It computes the matrix and copies it into every box, so the boxes and the
 * image share one mapping. Touch handling reads and writes the host CropImage's multipleFaces and
 * cropHighlight. It keeps the dragged box, its hit code and the last touch point from the down
 * event through the move and up events.
 */
package eu.janmuller.android.simplecropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the bitmap fitted and centred in the view, draws the crop boxes over it and passes touches
 * on to them.
 */
public class CropImageView extends ImageView {

    /**
     * Boxes are hit-tested in list order, so on a down event the first box whose hit is not
     * GROW_NONE wins.
     */
    final ArrayList<CropHighlightView> highlightViews = new ArrayList<CropHighlightView>();
    private Bitmap bitmap;
    /**
     * Null whenever no drag is under way, and move events are ignored then.
     */
    private CropHighlightView motionHighlight;
    private int motionHit;
    /**
     * Last touch point, so each move passes only the distance since the previous event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With any other scale type the view would ignore the matrix set in fitBitmap.
        setScaleType(ScaleType.MATRIX);
    }

    void addHighlightView(CropHighlightView highlight) {
        // The box follows the matrix the image is shown with now.
        highlight.matrix.set(getImageMatrix());
        highlightViews.add(highlight);
        invalidate();
    }

    /**
     * Shows the request's bitmap; with fit set it is scaled to fit the view and centred, else the
     * current matrix stays.
     */
    void setBitmap(CropMatrixRequest request, boolean fit) {
        bitmap = request.bitmap;
        setImageBitmap(bitmap);
        if (fit) {
            fitBitmap();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout refits, so a matrix kept by setBitmap with fit unset lasts only until the
        // next layout.
        fitBitmap();
    }

    private void fitBitmap() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            // Before the first layout the view has no size; onLayout fits the bitmap then.
            return;
        }
        // The smaller of the two ratios keeps the whole bitmap visible. For example, a 1000x500
        // view and a 400x400 bitmap give ratios 2.5 and 1.25, so the scale is 1.25, the image is
        // 500x500 and the shift is (250, 0).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2F, (getHeight() - bitmap.getHeight() * scale) / 2F);
        setImageMatrix(matrix);
        for (CropHighlightView highlight : highlightViews) {
            highlight.matrix.set(matrix);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlightView highlight : highlightViews) {
            highlight.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view must be hosted by a CropImage, or this cast throws ClassCastException.
        CropImage cropImage = (CropImage) getContext();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cropImage.multipleFaces) {
                    // With several faces found, the touched box becomes the one to crop.
                    for (CropHighlightView highlight : highlightViews) {
                        if (highlight.getHit(event.getX(), event.getY()) != CropHighlightView.GROW_NONE) {
                            // The list can be changed inside the for-each only because the break
                            // follows before the iterator advances again.
                            highlightViews.clear();
                            highlightViews.add(highlight);
                            highlight.focused = true;
                            cropImage.cropHighlight = highlight;
                            cropImage.multipleFaces = false;
                            invalidate();
                            break;
                        }
                    }
                    // The down event is consumed here even when no box was touched, and no drag
                    // starts.
                    return true;
                }
                for (CropHighlightView highlight : highlightViews) {
                    int hit = highlight.getHit(event.getX(), event.getY());
                    if (hit != CropHighlightView.GROW_NONE) {
                        motionHit = hit;
                        motionHighlight = highlight;
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    motionHighlight.handleMotion(motionHit, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionHighlight = null;
                break;
        }
        // Returning true for every event, including down, keeps the view receiving the rest of the
        // gesture.
        return true;
    }
}
