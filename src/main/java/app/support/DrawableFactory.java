/*
 * Builds drawables in code: a stroked, filled, rounded rectangle with a fixed intrinsic size, and
 * state-list selectors that pick a drawable by checked and enabled state or by caller-given
 * states.
 */
package app.support;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableFactory {
    /**
     * A single-state set, usable as the states argument of createStateSelector.
     */
    public static final int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};

    public static GradientDrawable createShape(int strokeWidth, int strokeColor, int radius, int fillColor, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * A state list returns the first entry whose states all match, so the disabled entries must
     * come first; otherwise a disabled checked view would match the plain checked entry. A minus
     * sign means that state must be absent.
     */
    public static StateListDrawable createCheckSelector(Drawable checked, Drawable unchecked, Drawable checkedDisable, Drawable uncheckedDisable) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled}, checkedDisable);   //disabled and checked
        selector.addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_enabled}, uncheckedDisable); //disabled and unchecked
        selector.addState(new int[]{android.R.attr.state_checked}, checked);                                         //!disabled and checked
        selector.addState(new int[]{-android.R.attr.state_checked}, unchecked);                                       //!disabled and unchecked
        return selector;
    }

    public static StateListDrawable createStateSelector(Drawable drawable, Drawable defaultDrawable, int[] states) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(states, drawable);
        // The empty set matches any state, so it must be added last to act as the fallback.
        selector.addState(new int[]{}, defaultDrawable);
        return selector;
    }
}
