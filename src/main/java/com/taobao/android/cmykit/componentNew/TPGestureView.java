/*
 * A DinamicX widget whose view is an inflated layout holding a Lottie animation view, and which
 * turns touches on that view into tap events. onCreateView sizes the animation as a centered
 * square at half the display width and shows it only while it plays. Each onRenderView builds a
 * GestureDetector and feeds it every touch through a touch listener. Double taps and confirmed
 * single taps are then posted as DxEvents carrying the two event ids below.
 */
package com.taobao.android.cmykit.componentNew;

import android.animation.Animator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.android.cmykit.lightvideo.VideoNetworkUtils;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;

import app.support.DxEvent;

public class TPGestureView extends DXWidgetNode {

    /**
     * Event id posted on a double tap. TPGroupFeedVideoView and TPSingleFeedVideoView declare the
     * same value for their double-tap ids.
     */
    public static final long DXTPGESTUREVIEW_ONDOUBLETAP = 2212204107279018600L;
    public static final long DXTPGESTUREVIEW_ONSINGLETAP = -4048636272382697617L;

    public static final long DXTPGESTUREVIEW_TPGESTUREVIEW = -3326740238502442453L;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new TPGestureView();
    }

    @Override
    protected View onCreateView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.flow_tp_gesture_content_layout, null);

        final LottieAnimationView lottieView = rootView.findViewById(R.id.gesture_anim);
        lottieView.setTag("TPGestureLottieView");

        // This gives a square half the display width on each side. For example, a reported width
        // of 1080 gives a 540 by 540 view centered in its FrameLayout parent.
        int showSize = VideoNetworkUtils.getDisplayWidth() / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(showSize, showSize);
        params.gravity = Gravity.CENTER;
        lottieView.setLayoutParams(params);

        // The overlay becomes visible when an animation starts and is removed from layout when it
        // ends. Cancel and repeat leave the visibility as it is.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                lottieView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return rootView;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        // GestureDetector reports onSingleTapConfirmed only after the double-tap timeout passes
        // without a second tap. A double tap therefore posts only the double-tap event, never
        // both.
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                postEvent(new DxEvent(DXTPGESTUREVIEW_ONDOUBLETAP));

                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                postEvent(new DxEvent(DXTPGESTUREVIEW_ONSINGLETAP));

                return false;
            }
        });

        // Returning true consumes every event, starting with ACTION_DOWN. The detector needs the
        // whole touch sequence to recognise taps. It also keeps the view's own onTouchEvent from
        // running.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

    }

    @Override
    protected void onBindEvent(Context context, View view, long eventType) {
        super.onBindEvent(context, view, eventType);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class TPGestureViewFactory implements x {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new TPGestureView();
        }
    }
}
