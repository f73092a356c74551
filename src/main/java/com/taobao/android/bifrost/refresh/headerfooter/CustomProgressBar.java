/*
 * Draws one stroked arc inside the view. While the list is pulled, the owner passes the offset and
 * the pull-down distance, and the arc's sweep grows with their ratio. startLoadingAnimaton runs an
 * endless 800 ms animator that turns a fixed 270-degree arc, and stopLoadingAnimation cancels it
 * and resets the turn to zero. Detaching from the window stops the animation, so no animator
 * outlives the view.
 */
package com.taobao.android.bifrost.refresh.headerfooter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The refresh header's and load footer's round mark: an arc in the paint colour that spins while
 * loading. Before loading it shows only when set to (isInitShow).
 */
public class CustomProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator spin;
    private float angle;
    private boolean initShow;
    private int pullDownDistance;
    private int pullOffset;

    public CustomProgressBar(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp converted to pixels through the display density; for example, at
        // density 3 it is 6 px.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#999999"));
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void isInitShow(boolean show) {
        initShow = show;
        invalidate();
    }

    /**
     * The height of the header or footer the bar sits in, as its owner measures it.
     */
    public void setPullDownDistance(int distance) {
        pullDownDistance = distance;
    }

    /** While pulling: the arc grows with the offset, whole at the pull-down distance. */
    public void changeProgressBarState(int offset) {
        pullOffset = offset;
        invalidate();
    }

    public void startLoadingAnimaton() {
        // Any running animator is stopped first, so repeated calls never leave two animators
        // writing angle.
        stopLoadingAnimation();
        spin = ValueAnimator.ofFloat(0, 360);
        spin.setDuration(800);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spin.start();
    }

    public void stopLoadingAnimation() {
        if (spin != null) {
            spin.cancel();
            spin = null;
        }
        angle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweep;
        if (spin != null) {
            sweep = 270;
        } else if (initShow) {
            sweep = 270;
        } else if (pullOffset > 0 && pullDownDistance > 0) {
            // For example, an offset of 60 with a distance of 120 gives 180 degrees, and larger
            // offsets are clamped to a full circle. A zero offset or zero distance draws nothing,
            // which also avoids dividing by zero.
            sweep = 360f * Math.min(1f, pullOffset / (float) pullDownDistance);
        } else {
            return;
        }
        // Inset by the stroke width so that the stroke, which is centred on the oval's edge, stays
        // inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Subtracting 90 starts the arc at twelve o'clock; angle adds the spin's turn, which is 0
        // when idle.
        canvas.drawArc(bounds, angle - 90, sweep, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoadingAnimation();
    }
}
