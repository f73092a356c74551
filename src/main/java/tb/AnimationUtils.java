/*
 * Builds fade and slide animations and starts them on a view. All four go through one helper that
 * sets the duration, keeps the end state and attaches the listener.
 */
package tb;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The SKU panels' show and hide animations: a fading backdrop and a panel sliding up from the bottom.
 */
public class AnimationUtils {

    public static void animateShow(View view, long duration, Animation.AnimationListener listener) {
        start(view, new AlphaAnimation(0f, 1f), duration, listener);
    }

    public static void animateHide(View view, long duration, Animation.AnimationListener listener) {
        start(view, new AlphaAnimation(1f, 0f), duration, listener);
    }

    public static void animatePanelShow(View view, long duration, Animation.AnimationListener listener) {
        // Y moves from one full view height below the view's place up to its place, so the panel
        // rises from under its own bottom edge.
        start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f), duration, listener);
    }

    public static void animatePanelHide(View view, long duration, Animation.AnimationListener listener) {
        // The reverse of the show slide: the view moves from its place down by its own height.
        start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f), duration, listener);
    }

    private static void start(View view, Animation animation, long duration, Animation.AnimationListener listener) {
        // A null view is skipped silently, and then the listener is never called.
        if (view == null) {
            return;
        }
        animation.setDuration(duration);
        // fillAfter keeps the last frame, so a hidden view stays transparent or off its place
        // after the animation; the view's own visibility is not changed.
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
