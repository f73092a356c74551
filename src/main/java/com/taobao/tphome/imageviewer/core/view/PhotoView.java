/*
 * Handles pinch and double-tap zoom between 1x and MAX_SCALE, and drag panning while zoomed, by
 * setting the view's own scale and translation rather than the image matrix. onTouchEvent feeds
 * the scale detector only after enable() and the gesture detector always; both reach zoomTo, which
 * bounds the scale and pulls the translation back into range. The scale field is the single record
 * of zoom, and isZoomUp, clamp and canScrollVertically all derive from it. Outside listeners hear
 * scale gestures, taps, and every zoom or pan step.
 */
package com.taobao.tphome.imageviewer.core.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that zooms with a pinch or a double tap and pans while zoomed in. Zoom and pan
 * are applied to the view itself (scale and translation), so the image keeps its scale type.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface PhotoScrollListener {
        void onScroll();
    }

    /**
     * False until enable(); until then pinches are not fed to the scale detector and double taps
     * do not zoom, while single taps still work.
     */
    private boolean enabled;
    private boolean rotateEnabled = true;
    /**
     * The current zoom, kept within [1, MAX_SCALE] by zoomTo and mirrored in scaleX and scaleY.
     */
    private float scale = 1f;
    private ScaleGestureDetector.OnScaleGestureListener scaleGestureListener;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private PhotoScrollListener scrollListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (scaleGestureListener != null) {
                    scaleGestureListener.onScaleBegin(detector);
                }
                return enabled;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so multiplying builds
                // up the zoom: 1.5 with factor 1.2 gives 1.8, and 2.8 with 1.2 gives 3.36, which
                // zoomTo limits to 3.
                zoomTo(scale * detector.getScaleFactor());
                if (scaleGestureListener != null) {
                    scaleGestureListener.onScale(detector);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaleGestureListener != null) {
                    scaleGestureListener.onScaleEnd(detector);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector keep receiving the gesture, which
                // scrolls and taps need.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap comes only once no second tap follows, so the view's
                // click listener does not fire on a double tap.
                performClick();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onSingleTapUp(e);
                }
                // The outside listener hears every tap lift, including the first tap of a double
                // tap.
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (enabled) {
                    // Toggles: any zoom above 1x goes back to 1x, otherwise the image goes to
                    // DOUBLE_TAP_SCALE.
                    zoomTo(isZoomUp() ? 1f : DOUBLE_TAP_SCALE);
                }
                if (gestureListener != null) {
                    gestureListener.onDoubleTap(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unzoomed drags are not consumed, so onTouchEvent can fall through to the parent.
                // distanceX and distanceY are previous minus current, so subtracting them moves
                // the image with the finger.
                if (!isZoomUp()) {
                    return false;
                }
                setTranslationX(clamp(getTranslationX() - distanceX, getWidth()));
                setTranslationY(clamp(getTranslationY() - distanceY, getHeight()));
                if (scrollListener != null) {
                    scrollListener.onScroll();
                }
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    public void disableRotate() {
        rotateEnabled = false;
    }

    public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener listener) {
        this.scaleGestureListener = listener;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setOnScrollListener(PhotoScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * The test is strict, so exactly 1x counts as not zoomed.
     */
    public boolean isZoomUp() {
        return scale > 1f;
    }

    /**
     * The image's rect in this view's parent, as it is displayed now (zoom and pan included).
     */
    public RectF getImgRect() {
        // The drawable's bounds go through the image matrix and padding into view space, then
        // through the view's scale about its pivot and its position into parent space. Example:
        // displayed rect (0,0,100,50), no padding, scale 2 about pivot (50,50), left 10, top 20,
        // no translation gives (-40,-30,160,70). Without a drawable the rect is zero-sized.
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        Matrix viewMatrix = new Matrix();
        viewMatrix.postScale(getScaleX(), getScaleY(), getPivotX(), getPivotY());
        viewMatrix.postTranslate(getLeft() + getTranslationX(), getTop() + getTranslationY());
        viewMatrix.mapRect(rect);
        return rect;
    }

    public void resetImage() {
        // Zoom is reset first, which also clears the pan, before the image is removed.
        zoomTo(1f);
        setImageDrawable(null);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (!isZoomUp()) {
            return false;
        }
        // Tells a scrolling parent whether pan room is left in that direction, using the same
        // limit as clamp: height 1000 at scale 2 gives 500, so scrolling up is possible while
        // translationY is below 500.
        float limit = getHeight() * (scale - 1) / 2;
        return direction < 0 ? getTranslationY() < limit : getTranslationY() > -limit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            // The scale detector sees each event before the gesture detector, and only after
            // enable().
            scaleDetector.onTouchEvent(event);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // While zoomed, the parent is asked not to take the touch, so drags pan the image instead
        // of moving the parent.
        if (isZoomUp() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    private void zoomTo(float newScale) {
        // Example: a requested 0.5 becomes 1 and 4 becomes 3.
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        // At 1x the pan is cleared; otherwise it is pulled back into range, because a smaller zoom
        // allows less pan.
        if (!isZoomUp()) {
            setTranslationX(0);
            setTranslationY(0);
        } else {
            setTranslationX(clamp(getTranslationX(), getWidth()));
            setTranslationY(clamp(getTranslationY(), getHeight()));
        }
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }

    private float clamp(float translation, int size) {
        // With the default centre pivot, scaling adds size*(scale-1)/2 beyond each edge, which is
        // how far the view may move: width 400 at scale 3 allows up to 400 either way.
        float limit = size * (scale - 1) / 2;
        return Math.max(-limit, Math.min(limit, translation));
    }
}
