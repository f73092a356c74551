/*
 * An ImageView that zooms with a pinch gesture. A ScaleGestureDetector feeds each scale step into
 * one matrix. The running scale is clamped between 1 and maxZoom, and resetScale returns to the
 * unscaled image.
 */
package com.taobao.homeai.browser.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片，缩放倍数在 1 到最大倍数之间
 */
public class ImageTouchView extends ImageView {

    private final Matrix imageMatrix = new Matrix();
    private float maxZoom = 3.0f;
    /**
     * The running zoom level, kept equal to the scale applied by imageMatrix.
     */
    private float scale = 1.0f;
    private final ScaleGestureDetector scaleDetector;

    public ImageTouchView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the requested scale to between 1 and maxZoom. For example, at scale 2.5 a
                // step of 1.5 asks for 3.75, which is cut to 3.0.
                float target = Math.max(1.0f, Math.min(maxZoom, scale * detector.getScaleFactor()));
                // Only the relative step is applied to the matrix. In the example above it is 3.0
                // / 2.5 = 1.2, so the matrix reaches exactly the clamped scale.
                float factor = target / scale;
                scale = target;
                // Scaling around the gesture's focus point keeps the spot between the fingers in
                // place.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    /**
     * The new limit applies from the next gesture step; an existing scale above it is not reduced
     * at once.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** 回到原始大小 */
    public void resetScale() {
        scale = 1.0f;
        imageMatrix.reset();
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true while a pinch is in progress keeps the rest of the gesture's events
        // coming to this view.
        return super.onTouchEvent(event) || scaleDetector.isInProgress();
    }
}
