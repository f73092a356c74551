/*
 * Builds 200 ms translationY animators that move a view by its own height, and runs them.
 * showLayout makes the view visible before starting. hideLayout sets the view GONE and resets its
 * translation once the animation ends.
 */
package com.taobao.message.uibiz.mediaviewer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

/** Slides the viewer's bars in and out: the title bar from the top, the picking bar from the bottom. */
public class IMAnimatorUtil {
    private static final long DURATION = 200;

    public IMAnimatorUtil(Activity activity) {
    }

    public void showLayout(View view, Animator animator) {
        // The view is made visible first, because a GONE view would animate unseen.
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    public void hideLayout(final View view, Animator animator) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                // Resetting the translation to 0 returns the hidden view to its laid-out spot, so
                // the next in-animator starts from a known state.
                view.setTranslationY(0);
            }
        });
        animator.start();
    }

    public Animator getDefaultBottomInAnimator(View view) {
        return slide(view, height(view), 0);
    }

    public Animator getDefaultBottomOutAnimator(View view) {
        return slide(view, 0, height(view));
    }

    public Animator getDefaultUpInAnimator(View view) {
        // The up animators use the negative height so the bar moves above its place. For a 120-px
        // bar, up-in goes from -120 to 0 and bottom-out goes from 0 to 120.
        return slide(view, -height(view), 0);
    }

    public Animator getDefaultUpOutAnimator(View view) {
        return slide(view, 0, -height(view));
    }

    private static float height(View view) {
        // The height is read when the animator is built; a view that is not laid out yet has
        // height 0, and its slide then moves nothing.
        return view.getHeight();
    }

    private static Animator slide(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(DURATION);
    }
}
