/*
 * Creates HPAnimationView loading indicators that auto-play animation/loading.json in a loop at
 * speed 2 with hardware enabled, starting at progress 0.80; both methods build identical views.
 */
package com.taobao.homeai.view;

import android.content.Context;

public class LoadingViewFactory {
    /**
     * Unlike ErrorViewFactory, this method does not check context for null before building the
     * view.
     */
    public static HPAnimationView createLoadingAnimation(Context context) {
        HPAnimationView pLoadingView = new HPAnimationView(context);
        pLoadingView.setAnimation("animation/loading.json");
        pLoadingView.setAutoPlay(true);
        pLoadingView.loop(true);
        pLoadingView.setHardwareEnable(true);
        pLoadingView.setSpeed(2);
        pLoadingView.setProgress(0.80F);
        return pLoadingView;
    }

    /**
     * Same configuration as createLoadingAnimation; each call returns a new view that is not yet
     * attached to any parent.
     */
    public static HPAnimationView createLoadingAnimationView(final Context context) {
        HPAnimationView animationView = new HPAnimationView(context);

        animationView.setAnimation("animation/loading.json");
        animationView.setAutoPlay(true);
        animationView.loop(true);
        animationView.setHardwareEnable(true);
        animationView.setSpeed(2);
        animationView.setProgress(0.80F);

        return animationView;
    }
}
