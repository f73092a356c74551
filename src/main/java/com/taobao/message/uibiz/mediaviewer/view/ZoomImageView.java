/*
 * Keeps its own Matrix and scale beside the image view's. Pinch and double-tap both go through
 * zoomBy, which clamps the scale to 1–4, switches to matrix scaling on the first zoom and goes
 * back to FIT_CENTER at 1x. Drags pan only while zoomed, and applyMatrix centres or clamps the
 * picture after each change. Every touch event feeds both detectors.
 */
package com.taobao.message.uibiz.mediaviewer.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * A viewer picture the user can pinch (1x to 4x), double-tap (1x/2x) and drag; taps, long presses and the start of a
 * pinch go to the touch listener.
 */
public class ZoomImageView extends TUrlImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    /**
     * The zoom relative to the fitted picture; 1 means FIT_CENTER with mMatrix reset. Only zoomBy
     * and scaleImage change it.
     */
    private float mScale = 1f;
    private OnImageTouchListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (mListener != null) {
                    mListener.onScaleBegin();
                }
                // Returning true makes the detector keep sending onScale for this pinch.
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so zoomBy multiplies it into
                // mScale.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTouch();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From 1x the factor 2 zooms to 2x around the tap. At 2x the factor 1/2 brings the
                // target to 1, which restores the fit.
                zoomBy(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                if (mListener != null) {
                    mListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.onLongTouch(ZoomImageView.this);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale <= 1f) {
                    return false;
                }
                // The scroll distances are old minus new position, so negating them moves the
                // picture with the finger.
                mMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnImageTouchListener(OnImageTouchListener listener) {
        mListener = listener;
    }

    /** Fits the picture to the view again, at 1x. */
    public void scaleImage() {
        mScale = 1f;
        mMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the product to [1, 4]: at 3x, a factor of 1.5 gives 4.5 and stops at 4, and a
        // factor of 0.3 gives 0.9 and is lifted to 1.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        if (target == 1f) {
            scaleImage();
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // On the first zoom the view's current fit matrix is copied in, so scaling starts from
            // the picture as shown rather than from its raw size.
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Scales by the new-to-old ratio around the focus, which keeps the point under the fingers
        // still. mScale is updated only afterwards, because the ratio needs the old value.
        mMatrix.postScale(target / mScale, target / mScale, focusX, focusY);
        mScale = target;
        applyMatrix();
    }

    /** Keeps the zoomed picture over the view (no empty edge inside it). */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(rect);
            // Per axis, a picture smaller than the view is centred, and a larger one is pulled
            // back only where an edge has come inside. For example, a left edge at 30 in a
            // 1080-wide view gives -30, and a right edge at 1000 gives +80.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (mScale > 1f) {
            // While zoomed, the parent is asked not to intercept, so drags go to panning; at 1x
            // the parent may take them.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
