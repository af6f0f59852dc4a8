/*
 * Makes a picture zoomable by pinch and pannable by drag while zoomed. Pinch factors from the
 * ScaleGestureDetector and drag deltas from onTouchEvent both go into `matrix`, the user's zoom
 * and pan in view coordinates, and `scale` is kept equal to that matrix's zoom. After each change,
 * fitInside clamps the pan against `scale` and puts a fit-centre base mapping in front of `matrix`
 * to make the image matrix. `moved` is cleared on each touch down and set by a pinch or a large
 * enough move, so a touch only clicks if it stays still.
 */
package com.tm.nabil.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image view that zooms with a pinch (1x to 4x) and pans the zoomed picture with a drag; a tap
 * that does not move still clicks.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * The user's zoom and pan, applied after the fit-centre mapping; only fitInside turns it into
     * the image matrix.
     */
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Changes only together with postScale in onScale, so it always equals the zoom held in
     * `matrix`; fitInside derives the pan bounds from it.
     */
    private float scale = 1f;
    private boolean moved;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type the matrix passed to setImageMatrix would not be used.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target zoom to 1..4 and turns it back into a step: at scale 3.5 a
                // pinch of 1.5 targets 5.25, which is clamped to 4, so the factor is 4/3.5 ≈ 1.14;
                // at scale 1 a pinch of 0.8 gives a factor of 1, so nothing changes.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                // Scaling about the focus keeps the point between the fingers in place, but it can
                // pull an edge into the frame, which fitInside then undoes.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                moved = true;
                fitInside();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts unzoomed; without this the previous picture's zoom and pan would
        // carry over.
        scale = 1f;
        matrix.reset();
        fitInside();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit-centre mapping and the pan bounds both depend on the view size.
        fitInside();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector must see every event, including down and up, to track pointers.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning during a pinch, so the focus movement is not applied twice.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fitInside();
                }
                // Distance is summed per axis from the previous event, not from the down point: 6
                // px across plus 5 px down is 11 and counts as a move.
                if (Math.abs(event.getX() - last.x) + Math.abs(event.getY() - last.y) > 10) {
                    moved = true;
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    /**
     * Keeps the zoomed view covering the frame (no pan past an edge) and shows the picture centred
     * in the view, then zoomed and panned.
     */
    private void fitInside() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The zoomed frame is scale × size wide, so the pan must lie between size × (1 − scale)
        // and 0; with width 1000 and scale 2 that is −1000..0, and at scale 1 both bounds are 0.
        float minX = getWidth() * (1 - scale), minY = getHeight() * (1 - scale);
        values[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        matrix.setValues(values);
        Matrix image = new Matrix();
        Drawable drawable = getDrawable();
        // With no drawable or no intrinsic size, the base stays identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            image.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // Post-concatenation applies the user's zoom and pan after fitting, in view coordinates.
        image.postConcat(matrix);
        setImageMatrix(image);
    }
}
