/*
 * Waits until the view has been laid out with a positive height, then runs one entrance animation.
 * The shield header container slides up by the height difference between the view and the above
 * holder's view. The view itself slides up and fades in after a 100 ms delay.
 */
package com.taobao.message.chat.component.composeinput;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class InputHeaderLayoutListener implements View.OnLayoutChangeListener {
    final InputHeaderAnimatorListenerAdapter outer;

    InputHeaderLayoutListener(InputHeaderAnimatorListenerAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = v.getHeight();
        // A zero height means the view has not been measured yet, so the listener stays attached
        // until a later pass. Once it has run, it removes itself so the animation plays only once.
        if (height > 0) {
            //find height success, start animation
            v.removeOnLayoutChangeListener(this);
            //animate the shield header
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(outer.openView.chatInputHeaderShieldMessageFlow,
                    "translationY", height - outer.aboveHolder.view.getHeight(), 0).setDuration(400);
            // For example, a view of height 120 with an above view of height 80 starts the shield
            // 40 px low and moves it to 0 over 400 ms.
            animator1.start();

            // The view is hidden until the delayed start makes it visible again, together with the
            // first animation frame.
            v.setVisibility(View.INVISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", height, 0)
                    .setDuration(300);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(v, "alpha",
                    0.1f, 1.0f).setDuration(100);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, animator2);
            v.postDelayed(() -> {
                animatorSet.start();
                v.setVisibility(View.VISIBLE);
            }, 100);
            // Restores full opacity on the above holder's view.
            outer.aboveHolder.view.setAlpha(1.0f);
        }
    }
}
