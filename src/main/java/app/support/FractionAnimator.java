/*
 * Runs a float animation from 0 to 1 and relays its lifecycle to a PlayerListener. The start of a
 * run becomes onPrepared, each frame becomes onProgress with the animated fraction, and both end
 * and cancel become onCompleted, so a cancelled run also reports completion. seek sets the
 * duration and starts a run, while start cancels the current one.
 */
package app.support;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class FractionAnimator
implements ValueAnimator.AnimatorUpdateListener,
    Animator.AnimatorListener,
    PlayerControl
{
    /**
     * No-op default, so the callbacks never see a null listener; setListener ignores null and
     * keeps this one or the last one set.
     */
    private PlayerListener listener = new PlayerListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onProgress(float f) {

        }

        @Override
        public void onCompleted() {

        }
    };

    private final ValueAnimator animator;

    public FractionAnimator(Interpolator interpolator) {
        this.animator = ValueAnimator.ofFloat(0, 1);
        this.animator.addListener(this);
        this.animator.addUpdateListener(this);
        this.animator.setInterpolator(interpolator);
    }

    @Override
    public void seek(long duration) {
        // A negative duration falls back to 150 ms; a duration of 0 is kept as given.
        if (duration >= 0L) {
            animator.setDuration(duration);
        }
        else {
            animator.setDuration(150L);
        }
        animator.start();
    }

    @Override
    public void start() {
        animator.cancel();
    }

    @Override
    public void setListener(PlayerListener listener) {
        if (null != listener) {
            this.listener = listener;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onPrepared();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onCompleted();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        listener.onCompleted();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        listener.onProgress(animation.getAnimatedFraction());
    }
}
