/*
 * Shows an image through two matrices that applyMatrix combines. baseMatrix fits and centres the
 * drawable in the view and is rebuilt from the current sizes on every call. zoomMatrix collects
 * the user's pinch scaling and one-finger pans in view pixels and is applied after the fit. zoom
 * tracks the product of all pinch factors, held between 1 and MAX_ZOOM, and setImageBitmap or
 * resetZoom clear both zoom and pan.
 */
package com.garnenor.camtoplanfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its image and lets the user zoom it with two fingers (1x to 5x) and pan
 * it with one.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step's factor is clamped so the running zoom stays between 1 and MAX_ZOOM.
                // At zoom 4, a factor of 1.5 becomes 1.25 (5/4); at zoom 1, a factor of 0.8
                // becomes 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A new bitmap drops the previous pinch and pan.
        resetZoom();
    }

    /**
     * Back to the whole image, fitted and centred.
     */
    public void resetZoom() {
        zoom = 1f;
        zoomMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so the matrix is rebuilt after a resize; zoomMatrix is
        // kept as it is.
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first. Returning true below keeps the rest of the
        // gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning happens during a pinch or at zoom 1, so the fitted image cannot be
                // dragged. lastX and lastY are updated anyway, so the first move after a pinch
                // does not jump.
                if (!scaleDetector.isInProgress() && zoom > 1f) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // Nothing can be fitted before layout or without an image; onSizeChanged and
        // setImageBitmap call this again once both exist.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 2000x1000 image in a 1000x1000 view gives a fit of 0.5, which makes it
        // 1000x500, and the image is then moved 250 pixels down to centre it.
        float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        baseMatrix.setScale(fit, fit);
        baseMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2, (getHeight() - drawable.getIntrinsicHeight() * fit) / 2);
        Matrix matrix = new Matrix(baseMatrix);
        // postConcat applies zoomMatrix after the fit, so the pinch focus points and the pan
        // distances are in view pixels.
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
