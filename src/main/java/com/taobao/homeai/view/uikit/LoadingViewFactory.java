/*
 * Builds a new HPAnimationView on each call, set to auto-play the loading animation in a loop with
 * hardware enabled, at twice normal speed.
 */
package com.taobao.homeai.view.uikit;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.view.HPAnimationView;

public class LoadingViewFactory {

    public static transient volatile IpChange $ipChange;

    public static HPAnimationView createLoadingView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (HPAnimationView) ipChange.ipc$dispatch("a.(Landroid/content/Context;)Lcom/taobao/homeai/view/HPAnimationView;", new Object[]{context});
        }
        HPAnimationView loadingView = new HPAnimationView(context);
        loadingView.setAnimation("animation/loading.json");
        loadingView.setAutoPlay(true);
        loadingView.loop(true);
        loadingView.setHardwareEnable(true);
        loadingView.setSpeed(2);
        // Sets the animation's starting progress to 0.8 instead of 0.
        loadingView.setProgress(0.8f);
        return loadingView;
    }
}
