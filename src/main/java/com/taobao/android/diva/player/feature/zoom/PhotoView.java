/*
 * Image view whose zoom is the view's own scaleX and scaleY about a pivot, not the image matrix.
 * When zoom is on, touches feed two detectors: a pinch detector that multiplies the current scale
 * by each step's factor, and a gesture detector whose taps go to ZoomDoubleTapListener through the
 * PhotoTapEvents methods. Every scale change passes through setScale, which clamps it between the
 * minimum and maximum. Turning zoom off, or setting a new image while zoom keep is off, returns
 * the view to the minimum scale about its centre.
 */
package com.taobao.android.diva.player.feature.zoom;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.alibaba.android.imagecompat.AliImageView;

/**
 * Image view that zooms, when zoom is on, by pinch and by double tap (ZoomDoubleTapListener cycles
 * medium, maximum, minimum). The scale applies to the view about the focal point; without zoom
 * keep, a new image resets it.
 */
public class PhotoView extends AliImageView implements PhotoTapEvents {

    private float minScale = ZoomDefaults.DEFAULT_MIN_SCALE;
    private float midScale = ZoomDefaults.DEFAULT_MID_SCALE;
    private float maxScale = ZoomDefaults.DEFAULT_MAX_SCALE;
    private boolean zoomable;
    private boolean zoomKeep;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // Taps and double taps go to the listener set below; this plain listener does nothing with
        // the other gestures.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new ZoomDoubleTapListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch steps compound: at scale 1.5 a factor of 1.2 asks for 1.8, which setScale
                // then clamps. There is no animation, so the image tracks the fingers.
                setScale(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), false);
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            setScale(minScale, getWidth() / 2f, getHeight() / 2f, false);
        }
    }

    public void setZoomKeep(boolean keep) {
        this.zoomKeep = keep;
    }

    public void setMinimumScale(float scale) {
        minScale = scale;
        // Keeps medium in range: with medium at 1.5, setting the minimum to 2 raises medium to 2.
        // The maximum is not adjusted.
        midScale = Math.max(midScale, minScale);
    }

    public void setMaximumScale(float scale) {
        maxScale = scale;
        midScale = Math.min(midScale, maxScale);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // If this runs from the superclass constructor, before this class's field initializers,
        // minScale is still 0 and the check skips the reset. With zoom keep on, the current scale
        // carries over to the new image.
        if (!zoomKeep && minScale > 0) {
            setScale(minScale, getWidth() / 2f, getHeight() / 2f, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always returns true, so once zoom is on the view keeps getting the rest of each
        // gesture's events.
        return super.onTouchEvent(event) || true;
    }

    @Override
    public ImageView getImageView() {
        return this;
    }

    @Override
    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    @Override
    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    @Override
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's own size through the image matrix, which holds the FIT_CENTER
        // placement. For example, a 200×100 image in a 400×400 view with no padding gives 0,100 to
        // 400,300. The view's scale is not included.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }

    @Override
    public float getScale() {
        return getScaleX();
    }

    @Override
    public float getMinimumScale() {
        return minScale;
    }

    @Override
    public float getMediumScale() {
        return midScale;
    }

    @Override
    public float getMaximumScale() {
        return maxScale;
    }

    @Override
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // With min 1 and max 3, a request of 5 becomes 3 and 0.5 becomes 1.
        scale = Math.max(minScale, Math.min(maxScale, scale));
        setPivotX(focalX);
        setPivotY(focalY);
        if (animate) {
            animate().scaleX(scale).scaleY(scale).setDuration(ZoomDefaults.DEFAULT_ZOOM_DURATION);
        } else {
            setScaleX(scale);
            setScaleY(scale);
        }
    }
}
