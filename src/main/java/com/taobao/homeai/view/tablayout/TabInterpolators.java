/*
 * Shared interpolator instances for tab animations, plus an integer linear interpolation between
 * two values.
 */
package com.taobao.homeai.view.tablayout;

import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.android.alibaba.ip.runtime.IpChange;

public class TabInterpolators {
    public static transient volatile IpChange $ipChange;
    /**
     * Each interpolator is created once and shared by every caller through these static fields.
     */
    public static final Interpolator linearInterpolator = new LinearInterpolator();
    public static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    public static final Interpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    public static final Interpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * fraction is not clamped, so values below 0 or above 1 extrapolate past startValue or
     * endValue.
     */
    public static int lerp(int startValue, int endValue, float fraction) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(IIF)I", new Object[]{new Integer(startValue), new Integer(endValue), new Float(fraction)})).intValue();
        }
        // Math.round rounds halves toward positive infinity: lerp(10, 20, 0.25f) is 10 +
        // round(2.5) = 13, but lerp(20, 10, 0.25f) is 20 + round(-2.5) = 18.
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
