/*
 * A pull-to-refresh header that turns NestedRefreshLayout pull callbacks into tip text, an arrow
 * and a spinner. onPull swaps the tip and either shows the arrow or fades it out, depending on
 * direction and whether the pull has reached the total. doRefresh replaces the arrow with the
 * running spinner. stop shows the finished tip, then clears the row 300 ms later. One fade
 * animator is created lazily, reused, and cancelled by both doRefresh and stop.
 */
package com.taobao.android.bifrost.refresh.headerfooter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.homeai.view.refresh.NestedRefreshLayout;

public class DefaultRefreshHeader extends FrameLayout implements NestedRefreshLayout.PullRefreshListener {
    /**
     * Built on the first startArrowAnim call and reused; it shrinks and fades the arrow to nothing
     * over 350 ms.
     */
    private ObjectAnimator mFadeAnimationSet;
    private boolean mNeedAnimation = true;
    private int mOffset;
    private TextView mRefreshTipView;
    private CustomProgressBar mRefreshProgressView;
    /**
     * Index 0 is shown when pulling with upOrDown below zero, 1 once current reaches total, 2
     * during refresh and 3 on stop.
     */
    private String[] mRefreshTips = {getContext().getString(2131759375), getContext().getString(2131759384), getContext().getString(2131759381), getContext().getString(2131759380)};
    private TextView mArrowTextView;
    private DefaultRefreshView mRefreshHeadView;
    private int mTotal;

    public DefaultRefreshHeader(Context context) {
        super(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.gravity = 17;
        // "↓" is the arrow glyph, which shares a spot with the spinner inside the row.
        this.mRefreshHeadView = new DefaultRefreshView(context, "↓");
        addView(this.mRefreshHeadView, lp);
        this.mRefreshTipView = this.mRefreshHeadView.getRefreshStateText();
        this.mRefreshProgressView = this.mRefreshHeadView.getProgressbar();
        this.mArrowTextView = this.mRefreshHeadView.getArrow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.mRefreshProgressView.setPullDownDistance(getMeasuredHeight());
    }

    private void startArrowAnim() {
        // Returning while the animation runs keeps repeated onPull calls past the threshold from
        // restarting the fade at full size.
        if (this.mFadeAnimationSet != null && this.mFadeAnimationSet.isRunning()) {
            return;
        }
        if (this.mFadeAnimationSet == null) {
            PropertyValuesHolder scaleProperty1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
            PropertyValuesHolder scaleProperty2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
            PropertyValuesHolder alphaProperty = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            this.mFadeAnimationSet = ObjectAnimator.ofPropertyValuesHolder(this.mArrowTextView, scaleProperty1, scaleProperty2, alphaProperty);
            this.mFadeAnimationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            this.mFadeAnimationSet.setDuration(350L);
        }
        this.mFadeAnimationSet.start();
    }

    private void showArrow() {
        // A cancelled or finished fade leaves the arrow shrunk and transparent, so scale and alpha
        // must be reset before it can be seen again.
        this.mArrowTextView.setScaleX(1.0f);
        this.mArrowTextView.setScaleY(1.0f);
        this.mArrowTextView.setAlpha(1.0f);
        this.mArrowTextView.setVisibility(0);
    }

    @Override
    public void stop() {
        this.mRefreshTipView.setText(this.mRefreshTips[3]);
        if (this.mFadeAnimationSet != null) {
            this.mFadeAnimationSet.cancel();
        }
        // The finished tip stays on screen for 300 ms before the spinner stops and the tip and
        // arrow go INVISIBLE.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DefaultRefreshHeader.this.mRefreshProgressView.stopLoadingAnimation();
                DefaultRefreshHeader.this.mRefreshTipView.setVisibility(4);
                DefaultRefreshHeader.this.mArrowTextView.setVisibility(4);
            }
        }, 300L);
    }

    @Override
    public void doRefresh() {
        if (this.mFadeAnimationSet != null) {
            this.mFadeAnimationSet.cancel();
        }
        this.mRefreshProgressView.startLoadingAnimaton();
        this.mRefreshTipView.setText(this.mRefreshTips[2]);
        this.mRefreshTipView.setVisibility(0);
        // The spinner sits in the same FrameLayout cell as the arrow, so hiding the arrow leaves
        // only the spinner there.
        this.mArrowTextView.setVisibility(4);
    }

    @Override
    public void onPull(int current, int total, int upOrDown) {
        this.mOffset = current;
        this.mTotal = total;
        // Each call makes the tip and arrow visible, whatever branch follows.
        this.mRefreshTipView.setVisibility(0);
        this.mArrowTextView.setVisibility(0);
        // For example, onPull(50, 100, -1) resets the arrow and shows tip 0; onPull(120, 100, 1)
        // shows tip 1 and fades the arrow; onPull(50, 100, 1) changes only visibility.
        if (upOrDown < 0) {
            showArrow();
            // Comparing first avoids setting the same text again on every pull frame.
            if (!TextUtils.equals(this.mRefreshTipView.getText(), this.mRefreshTips[0])) {
                this.mRefreshTipView.setText(this.mRefreshTips[0]);
            }
        } else if (current >= total) {
            if (!TextUtils.equals(this.mRefreshTipView.getText(), this.mRefreshTips[1])) {
                this.mRefreshTipView.setText(this.mRefreshTips[1]);
            }
            startArrowAnim();
        }
    }

    @Override
    public void onPullActionUp(boolean success) {
    }
}
