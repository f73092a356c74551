/*
 * Animates a row's slide icon and use layout together. The icon gets a 150 ms translation, while a
 * ValueAnimator moves the layout's right margin between hiddenMargin and shownMargin over the same
 * 150 ms. The layout view must carry RelativeLayout params. Animations are built on first use and
 * then reused. Each public method returns early when the margin already equals its target value.
 */
package com.taobao.taopai.business.music.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.support.DensityUtil2;

class SlideButtonAnimator {
    private int hiddenMargin;
    private int shownMargin;
    private int slideDistance;

    private Animation hideTranslation;
    private ValueAnimator hideAnimator;

    private Animation showTranslation;
    private ValueAnimator showAnimator;

    private View iconView;
    private View layoutView;

    public SlideButtonAnimator(Context context, View iconView, View layoutView) {
        this.iconView = iconView;
        this.layoutView = layoutView;
        initSizes(context);
    }

    private void initSizes(Context context) {
        hiddenMargin = DensityUtil2.dpToPx(context, 120);
        shownMargin = DensityUtil2.dpToPx(context, 38);

        // For example, the distance is 120 - 38 + 10 = 92dp, each part converted to pixels
        // separately; at density 2 that is 240 - 76 + 20 = 184px.
        slideDistance = hiddenMargin - shownMargin
                + DensityUtil2.dpToPx(context, 10);
    }

    public void hideWithAnimation() {
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
        // If the margin already equals hiddenMargin, the call does nothing, with no callback.
        if (params.rightMargin == hiddenMargin) {
            return;
        }

        if (hideTranslation == null) {
            hideTranslation = new TranslateAnimation(slideDistance, 0, 0, 0);
            hideTranslation.setInterpolator(new LinearInterpolator());
            hideTranslation.setDuration(150);
        }
        // Clearing and cancelling before each start makes a repeated call restart from the
        // beginning.
        iconView.clearAnimation();
        iconView.startAnimation(hideTranslation);

        if (hideAnimator == null) {
            // Always runs from shownMargin to hiddenMargin, whatever the margin is at the start.
            hideAnimator = ValueAnimator.ofInt(shownMargin, hiddenMargin);
            hideAnimator.addUpdateListener(animation -> applyHideFrame(animation));
            hideAnimator.setDuration(150);
        }
        hideAnimator.cancel();
        hideAnimator.start();
    }

    private void applyHideFrame(ValueAnimator animation) {
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
        // ofInt yields Integer values, which the cast unboxes into the margin.
        params.rightMargin = (int) animation.getAnimatedValue();
        // Setting the same params object again requests a layout, so the new margin takes effect
        // each frame.
        layoutView.setLayoutParams(layoutView.getLayoutParams());
    }

    public void showWithAnimation(Animation.AnimationListener listener) {
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
        if (params.rightMargin == shownMargin) {
            // The listener is called directly with a null animation, so callers get the end
            // callback even when nothing animates.
            listener.onAnimationEnd(null);
            return;
        }

        if (showTranslation == null) {
            showTranslation = new TranslateAnimation(0, slideDistance, 0, 0);
            showTranslation.setInterpolator(new LinearInterpolator());
            showTranslation.setDuration(150);

            // The listener is attached only when the translation is first built; later calls reuse
            // that animation with its first listener.
            showTranslation.setAnimationListener(listener);
        }
        iconView.clearAnimation();
        iconView.startAnimation(showTranslation);

        if (showAnimator == null) {
            // Always runs from hiddenMargin to shownMargin, the reverse of the hide animator.
            showAnimator = ValueAnimator.ofInt(hiddenMargin, shownMargin);
            showAnimator.addUpdateListener(animation -> applyShowFrame(animation));
            showAnimator.setDuration(150);
        }
        showAnimator.cancel();
        showAnimator.start();
    }

    private void applyShowFrame(ValueAnimator animation) {
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
        // Same per-frame margin update as applyHideFrame, driven by the show animator's values.
        params.rightMargin = (int) animation.getAnimatedValue();
        layoutView.setLayoutParams(layoutView.getLayoutParams());
    }
}
