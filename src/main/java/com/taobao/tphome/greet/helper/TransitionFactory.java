/*
 * Builds slide transitions for the greet screens: one enters from the start edge and one from the
 * end edge, both 300 ms long with an accelerate-decelerate interpolator. resolveEdge makes those
 * edges work on API levels below 23. Each method returns the Slide as an Object, so its signature
 * names no android.transition type. Whenever $ipChange holds an IpChange, the public methods
 * return the result of ipc$dispatch.
 */
package com.taobao.tphome.greet.helper;

import android.os.Build;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;

public class TransitionFactory {
    public static transient volatile IpChange $ipChange;

    public static boolean isLollipopOrLater() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("c.()Z", new Object[0]);
        }
        // API 21 is the level at which android.transition.Slide becomes available.
        return Build.VERSION.SDK_INT >= 21;
    }

    public static Object createStartSlide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("b.()Ljava/lang/Object;", new Object[0]);
        }
        Slide slide = new Slide();
        slide.setSlideEdge(resolveEdge(Gravity.START));
        slide.setDuration(300);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());
        return slide;
    }

    public static Object createEndSlide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("a.()Ljava/lang/Object;", new Object[0]);
        }
        Slide slide = new Slide();
        slide.setSlideEdge(resolveEdge(Gravity.END));
        slide.setDuration(300);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());
        return slide;
    }

    /**
     * On API 23 and later, START and END are passed through unchanged.
     */
    private static int resolveEdge(int edge) {
        if (Build.VERSION.SDK_INT >= 23) {
            return edge;
        }
        // Below API 23, Slide accepts only absolute edges, so the relative gravity is converted
        // using the default locale's layout direction; for example, START becomes LEFT in a
        // left-to-right locale and RIGHT in a right-to-left one.
        return Gravity.getAbsoluteGravity(edge, TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
    }
}
