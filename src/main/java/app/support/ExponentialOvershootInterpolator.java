/*
 * Maps animation progress through an exponential curve and scales it by a constant, so that t = 0
 * stays exactly 0.
 */
package app.support;

import android.view.animation.Interpolator;

/**
 * <p>
 * Interpolator based on an exponential curve, normalized so that it ends at 1
 */
public class ExponentialOvershootInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        float value = normalizer * exponentialCurve(t);
        if (value > 0)
            return value + offset;
        return value;
    }

    private static float exponentialCurve(float x) {
        x = x * 8;
        float k = 0.36787945f;
        // The input is stretched eightfold. Both branches give k at x = 1, so the curve is
        // continuous there.
        if (x < 1)
            return x - (1 - (float) Math.exp(-x));
        return (1 - (float) Math.exp(1 - x)) * 0.63212055f + k;
    }

    private static final float normalizer = 1 / exponentialCurve(1);
    private static final float offset = 1 - normalizer * exponentialCurve(1);
}
