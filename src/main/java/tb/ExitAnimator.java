package tb;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides the SKU panel's content down by its own height, out of sight.
 */
public class ExitAnimator extends SkuAnimator {

    @Override
    protected Animator create(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, target.getHeight());
    }
}
