/*
 * Builds the show and hide fades of an in-page toast's view. Each call makes a new AnimatorSet
 * that tweens alpha over 200 ms: 0 to 1 to show, 1 to 0 to hide.
 */
package app.support;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.taobao.homeai.view.HomeToast;

/**
 * Builds the fade-in and fade-out of an in-page toast's view.
 */
public class ToastAnimator {

    private static final long DURATION = 200;

    public static AnimatorSet createShowAnimator(HomeToast toast) {
        View view = toast.getView();
        AnimatorSet set = new AnimatorSet();
        // A toast without a view still gets an empty, timed set, so callers can start it without a
        // null check.
        if (view != null) {
            set.play(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        }
        set.setDuration(DURATION);
        return set;
    }

    public static AnimatorSet createHideAnimator(HomeToast toast) {
        View view = toast.getView();
        AnimatorSet set = new AnimatorSet();
        if (view != null) {
            set.play(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        }
        set.setDuration(DURATION);
        return set;
    }
}
