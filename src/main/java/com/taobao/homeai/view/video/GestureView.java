/*
 * Turns raw touches on this frame layout into gesture callbacks for one optional GestureListener.
 * Every touch goes through onTouch, which reports a finger lift to the listener's onUp and then
 * feeds the event to a GestureDetector. The detector calls back into this view, which passes down,
 * single-tap, scroll and fling on to the listener's matching methods and ignores show-press and
 * long-press. With no listener set, every passed-on gesture returns false.
 */
package com.taobao.homeai.view.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class GestureView extends FrameLayout implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private static String TAG = "GestureView";

    public GestureView(@NonNull Context context) {
        super(context);
        init();
    }

    public GestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GestureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GestureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private float mPosX;

    private float mPosY;

    private float mCurPosX;

    private float mCurPosY;

    private static final int FLING_MIN_DISTANCE = 20;
    private static final int FLING_MIN_VELOCITY = 200;

    /**
     * Every constructor must run this, or onTouch would throw on the missing detector. Being
     * long-clickable keeps View's own touch handling consuming the down event, so move and up
     * events keep arriving here even when onDown2 returns false.
     */
    private void init() {
        mGestureDetector = new GestureDetector(getContext(), this);
        setOnTouchListener(this);
        setLongClickable(true);
    }

    private GestureDetector mGestureDetector;

    private GestureListener mListener;

    @Override
    public boolean onDown(MotionEvent e) {
        if (mListener != null) {
            return mListener.onDown2(e);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        if (mListener != null) {
            return mListener.onSingleTapUp2(e);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        String str = "onScroll: " +
            "distanceX=" + distanceX +
            ",distanceY=" + distanceY;
        if (mListener != null) {
            return mListener.onScroll2(e1,e2,distanceX,distanceY);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        String str = "onFling: " +
            "distanceX=" + (e1.getX() - e2.getX()) +
            ",distanceY=" +(e1.getY() - e2.getY());;
        if (mListener != null) {
            return mListener.onFling2(e1,e2,velocityX,velocityY);
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onUp(motionEvent);
        }
        return mGestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Replaces any earlier listener; passing null makes every passed-on gesture return false.
     */
    public void setListenner(GestureListener listenner) {
        this.mListener = listenner;
    }

    /**
     * Every method returns false by default, so a subclass overrides only the gestures it handles.
     * A true from onDown2, onSingleTapUp2, onScroll2 or onFling2 becomes the result of onTouch.
     */
    public static abstract class GestureListener {
        public boolean onDown2(MotionEvent e) {
            return false;
        }

        public boolean onSingleTapUp2(MotionEvent e) {
            return false;
        }

        public boolean onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public boolean onUp(MotionEvent e2) {
            return false;
        }

        public boolean onFling2(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

}
