package tb;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides the SKU panel's content up from one full height of itself below into place.
 */
public class EnterAnimator extends SkuAnimator {

    @Override
    protected Animator create(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getHeight(), 0f);
    }
}
