/*
 * A touch area that turns vertical drags into progress on a separate VerticalSeekbar and fades
 * that seekbar's container out when idle. setRelationView links both views, schedules the first
 * hide 1.5 s later and builds the 500 ms fade. A touch down shows the container and cancels any
 * pending or running fade. Moves convert finger travel into progress, and lifting or cancelling
 * schedules the fade again.
 */
package com.taobao.scancode.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ScanWindow extends FrameLayout {

    private float mLastMoveY;
    private float mProgressFraction;
    private VerticalSeekbar mSeekbar;
    private FrameLayout mSeekbarParent;
    /**
     * Starts the fade only once the animator exists; it is posted with a delay and removed again
     * on each touch down.
     */
    private Runnable mDismissRunable = new Runnable() {

        @Override
        public void run() {
            if (mDismissAnimator != null) {
                mDismissAnimator.start();
            }
        }
    };
    private ValueAnimator mDismissAnimator;

    public ScanWindow(@NonNull Context context) {
        super(context);

    }

    public ScanWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanWindow(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRelationView(VerticalSeekbar seekbar, FrameLayout seekbarParent) {
        mSeekbar = seekbar;
        mSeekbarParent = seekbarParent;

        // The runnable is posted before the animator is built, but it runs later from the message
        // queue, by which point mDismissAnimator is set.
        postDelayed(mDismissRunable, 1500);
        mDismissAnimator = ValueAnimator.ofFloat(1f, 0);
        mDismissAnimator.setDuration(500);
        mDismissAnimator.setRepeatCount(0);
        // The target is a placeholder; the visible effect comes from the update listener, which
        // sets the container's alpha from 1 down to 0.
        mDismissAnimator.setTarget(new Object());
        mDismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mSeekbarParent.setAlpha(value);
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled window declines the gesture, so it receives no follow-up move or up events.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mSeekbarParent != null) {
                    mSeekbarParent.setAlpha(1);
                }
                removeCallbacks(mDismissRunable);
                if (mDismissAnimator != null) {
                    mDismissAnimator.cancel();
                }

                mLastMoveY = event.getY();
                // Each new gesture starts with no leftover fractional progress.
                mProgressFraction = 0;
                break;
            case MotionEvent.ACTION_MOVE:

                float moveYodds = event.getY() - mLastMoveY;
                if (mSeekbar != null) {
                    // Travel is scaled so that a drag over the full view height spans the
                    // seekbar's whole range, and moving up (negative dy) raises progress. Example:
                    // height 1000, max 100, finger up 25 px gives dy -25 and a delta of +2.5.
                    float moveYodds1 = -(moveYodds / getHeight() * mSeekbar.getMax());
                    float calProgress = mSeekbar.getProgress() + mProgressFraction + moveYodds1;
                    // The cast truncates the fraction. Because mLastMoveY advances on every event,
                    // that fraction is kept and carried over to the next move.
                    mSeekbar.setProgress((int) calProgress);
                    // Example: progress 40, carried fraction 0 and delta 2.5 give 42.5, so the
                    // seekbar is set to 42 and 0.5 is kept for the next move.
                    mProgressFraction = calProgress - (int) calProgress;

                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);//强制刷新界面

                mLastMoveY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // After the finger lifts or the gesture is cancelled, the seekbar stays visible
                // for 800 ms and then fades.
                postDelayed(mDismissRunable, 800);
                break;
        }
        // Returning true for every action on an enabled view claims the gesture, so move and up
        // events keep arriving.
        return true;
    }
}
