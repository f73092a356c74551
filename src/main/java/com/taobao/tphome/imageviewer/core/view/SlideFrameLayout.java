/*
 * Watches touches in onInterceptTouchEvent until a single-finger, mostly vertical drag is accepted
 * by the handler, then takes the rest of the gesture in onTouchEvent. While sliding, every child
 * is moved by the distance from the down point and, with scaling on, shrunk; on up or cancel the
 * children return to place and the handler gets the final distance and its direction. downX, downY
 * and sliding are shared by the two methods.
 */
package com.taobao.tphome.imageviewer.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that follows a vertical drag of its content: the handler decides when a drag starts a
 * slide, gets the distance while it moves and is told when it ends. The content moves (and, with
 * scaling on, shrinks) with the finger and springs back on release.
 */
public class SlideFrameLayout extends FrameLayout {

    public static final int SLIDE_FROM_TOP = 0;
    public static final int SLIDE_FROM_BOTTOM = 1;

    public interface SlideHandler {
        boolean shouldDismiss(float x, float y);

        void onSlideEnd(float x, float y, int slideFrom);

        void onSlideMove(float y);
    }

    private boolean scaleEnabled;
    private boolean upSlideEnabled;
    private SlideHandler slideHandler;
    private boolean sliding;
    private float downX;
    private float downY;

    public SlideFrameLayout(Context context) {
        super(context);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setUpSlideEnabled(boolean enabled) {
        this.upSlideEnabled = enabled;
    }

    public void setSlideHandler(SlideHandler handler) {
        this.slideHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so moving the children does not change the
                // measured distance.
                downX = ev.getRawX();
                downY = ev.getRawY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!sliding && ev.getPointerCount() == 1 && slideHandler != null) {
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    // A slide starts only when the drag goes down or up slides are on, is more
                    // vertical than horizontal, and the handler agrees: dx 10, dy 40 qualifies,
                    // while dy -40 with up slides off does not. A refused move is checked again on
                    // the next one.
                    if ((dy >= 0 || upSlideEnabled) && Math.abs(dy) > Math.abs(dx) && slideHandler.shouldDismiss(dx, dy)) {
                        sliding = true;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the children, which then receive a cancel, and
        // later events come to onTouchEvent.
        return sliding || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!sliding) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setContentOffset(dx, dy);
                slideHandler.onSlideMove(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                setContentOffset(0, 0);
                // The children are put back before the handler is told; a non-negative dy reports
                // SLIDE_FROM_TOP and a negative one SLIDE_FROM_BOTTOM.
                slideHandler.onSlideEnd(dx, dy, dy >= 0 ? SLIDE_FROM_TOP : SLIDE_FROM_BOTTOM);
                break;
            default:
                break;
        }
        return true;
    }

    private void setContentOffset(float dx, float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(dx);
            getChildAt(i).setTranslationY(dy);
            if (scaleEnabled) {
                // The shrink follows the drag: height 1000 with dy 300 gives 0.7, and dy 600 gives
                // 0.4, raised to the 0.5 floor; with no height yet the scale stays 1.
                float s = getHeight() > 0 ? Math.max(0.5f, 1 - Math.abs(dy) / getHeight()) : 1f;
                getChildAt(i).setScaleX(s);
                getChildAt(i).setScaleY(s);
            }
        }
    }
}
