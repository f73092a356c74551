/*
 * Plays an entrance on three views at once, each part lasting 300 ms: the icon, if present,
 * shrinks from scale 1 to 0.8, the content grows from scale 1 to offset, and the footer fades in.
 * The caller's listener, if given, fires when the content animation ends.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.view.View;
import android.widget.ImageView;

public class FabAnimator {

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private ImageView icon;
    private View content;
    private View footer;

    /**
     * Final scale the content reaches; shared by all instances.
     */
    private static float offset = 40.0f;

    public FabAnimator(ImageView icon, View content, View footer) {
        this.icon = icon;
        this.content = content;
        this.footer = footer;
    }

    public void animateIn(final AnimationEndListener listener) {

        if (this.icon != null) {
            Path iconPath = new Path();
            iconPath.moveTo(1.0f, 1.0f);
            iconPath.lineTo(0.8f, 0.8f);

            // ofFloat with a Path drives scaleX from the path's x and scaleY from its y, so a
            // straight line from (1,1) scales both axes equally.
            ObjectAnimator iconBigger = ObjectAnimator.ofFloat(icon, "scaleX", "scaleY", iconPath);
            iconBigger.setDuration(300);
            iconBigger.start();
        }

        Path path = new Path();
        path.moveTo(1.0f, 1.0f);
        path.lineTo(offset, offset);

        ObjectAnimator fab = ObjectAnimator.ofFloat(content, "scaleX", "scaleY", path);
        fab.setDuration(300);
        fab.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        fab.start();

        this.fadeIn(this.footer).start();
    }

    /**
     * Hides the view and returns an unstarted alpha animation from 0 to 1; the view becomes
     * VISIBLE only when that animation ends.
     */
    private ObjectAnimator fadeIn(final View view) {
        view.setVisibility(View.GONE);
        ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0, 1));
        fadeIn.setDuration(300);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
        return fadeIn;
    }
}
