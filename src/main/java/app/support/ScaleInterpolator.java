/*
 * Linear interpolator scaling progress by a factor: factor 0.5 maps input 1.0 to 0.5.
 */
package app.support;

import android.view.animation.Interpolator;

public class ScaleInterpolator implements Interpolator {

    private float factor = 0.7f;

    public ScaleInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {

        return input*factor;
    }
}
