/*
 * Setters store the target, interpolator, duration and listener and return this so calls can
 * chain. start passes the target to the subclass's create, applies the stored settings to the
 * result and starts it. isRunning and cancel act only on the animator from the latest start.
 */
package tb;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * A configurable animation of the SKU panel's content; subclasses say how the target moves.
 * Each start builds a fresh animator from the settings made so far.
 */
public abstract class SkuAnimator {
    private View target;
    private TimeInterpolator interpolator;
    private long duration;
    private Animator.AnimatorListener listener;
    private Animator animator;

    public SkuAnimator setTarget(View target) {
        this.target = target;
        return this;
    }

    public SkuAnimator setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public SkuAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SkuAnimator setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // create must return a non-null animator, because it is used at once; a repeated start
        // replaces the field, so cancel and isRunning then reach only the newest animator.
        animator = create(target);
        animator.setInterpolator(interpolator);
        // Duration is 0 unless setDuration was called first.
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    protected abstract Animator create(View target);
}
