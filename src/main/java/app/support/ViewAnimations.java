/*
 * Builds ready-to-start Android property animations (fade, scale, fade combined with scale, and
 * slides toward or from each edge) for a single View. Each public entry point with few arguments
 * fills in defaults and hands off to a fuller overload, which turns fractional positions into
 * pixel pivots or reads layout coordinates, then creates ObjectAnimators on "alpha", "scaleX",
 * "scaleY", "translationX" or "translationY". Composite effects wrap their animators in an
 * AnimatorSet that plays them in parallel. Nothing is started or given a duration here; the caller
 * starts the returned Animator. Several methods change the view's pivot before returning, and
 * those values stay after the animation ends.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class ViewAnimations {

    public static final float MOVE_PERCENT         = 0.9f;
    /**
     * Scale used by zoomInSlight and zoomOutSlight: fading in grows the view from 90% to full
     * size, and fading out shrinks it from its current scale to 90%.
     */
    public static final float ZOOM_PERCENT         = 0.9f;

    /**
     * DecelerateInterpolator maps t to 1 - (1 - t)^(2 * factor), so a larger factor slows down
     * sooner; at t = 0.5 this factor gives 1 - 0.5^3 = 0.875.
     */
    public static final float INTERPOLATOR_FACTOR_1    = 1.5f;
    /**
     * With the same formula at t = 0.5 this factor gives 1 - 0.5^5 = 0.96875, so the animated
     * value is nearly finished by halfway.
     */
    public static final float INTERPOLATOR_FACTOR_2    = 2.5f;

    @NonNull
    private static TimeInterpolator createDecelerateInterpolator(float factor) {
        // A new interpolator object is made on every call, so no two animators share an instance.
        return new DecelerateInterpolator(factor);
    }

    @NonNull
    private static TimeInterpolator defaultInterpolator() {
        return createDecelerateInterpolator(INTERPOLATOR_FACTOR_1);
    }
    @NonNull
    private static TimeInterpolator strongInterpolator() {
        return createDecelerateInterpolator(INTERPOLATOR_FACTOR_2);
    }

    // Fade Animations
    // -------------------------------------------------

    @NonNull
    public static Animator fadeIn(@NonNull final View view)
    {
        return fadeIn(view, defaultInterpolator());
    }

    // Fade in
    @NonNull
    public static Animator fadeIn(@NonNull final View view, @Nullable final TimeInterpolator interpolator) {

        // Alpha always starts at 0, not at the current alpha, so a view that is already partly
        // visible goes fully transparent on the first frame.
        final ObjectAnimator switchFade = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

        // When the interpolator is null, the ObjectAnimator keeps its own default interpolator.
        if (interpolator != null) {
            switchFade.setInterpolator(interpolator);
        }


        return switchFade;

    }

    @NonNull
    public static Animator fadeOut(@NonNull final View view)
    {
        return fadeOut(view, defaultInterpolator());
    }

    // Fade out
    @NonNull
    public static Animator fadeOut(@NonNull final View view, @Nullable final TimeInterpolator interpolator) {

        // Starts from the current alpha, so fading out a half-visible view goes smoothly from 0.5
        // to 0 without a jump.
        final ObjectAnimator switchAlpha = ObjectAnimator.ofFloat(view, "alpha",
                                                                                    view.getAlpha(), 0);

        if (interpolator != null) {
            switchAlpha.setInterpolator(interpolator);
        }

        return switchAlpha;

    }

    // Scale / Zoom Animations
    // -------------------------------------------------

    // Center in
    @NonNull
    public static Animator zoomInCenter(@NonNull final View view)
    {
        // Unlike the fade and slide defaults, this passes a null interpolator, so the animators
        // keep their built-in default timing.
        return zoomInCenter (view, null);
    }

    @NonNull
    public static Animator zoomInCenter(@NonNull final View view, @Nullable final TimeInterpolator interpolator) {

        // Fractions of 0.5 put the pivot at the middle of the measured size.
        return zoomInFromFraction (view, 0.5f, 0.5f, interpolator);

    }

    //Zoom in
    @NonNull
    public static Animator zoomInFromFraction(@NonNull final View view, float xFraction, float yFraction, @Nullable final TimeInterpolator interpolator) {

         // Uses the measured size, so on a view that has not been measured yet both sizes are 0
         // and the pivot ends up at the top-left corner. The int cast truncates: a width of 301
         // times 0.5 gives 150.
         int xAxis = (int) (view.getMeasuredWidth() * xFraction);
         int yAxis = (int) (view.getMeasuredHeight() * yFraction);


        return zoomInFromPivot (view, xAxis, yAxis, interpolator);

    }

    @NonNull
    public static Animator zoomInFromPivot(@NonNull final View view, int xAxis, int yAxis, @Nullable final TimeInterpolator interpolator) {

        // The pivot is set on the view right away rather than animated, and it stays in effect for
        // any later scale or rotation of this view.
        view.setPivotX(xAxis);
        view.setPivotY(yAxis);

        // Scale runs from 0 to 1 whatever the current scale is, so the view starts at no size.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);

        if (interpolator != null) {
            scaleX.setInterpolator(interpolator);
            scaleY.setInterpolator(interpolator);
        }

        // playTogether starts both axis animators together, so width and height grow at the same
        // rate.
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);

        return animSet;


    }

    @NonNull
    public static Animator zoomOutCenter(@NonNull final View view)
    {
        return zoomOutCenter(view, null);
    }


    // Center out
    @NonNull
    public static Animator zoomOutCenter(@NonNull final View view, @Nullable final TimeInterpolator interpolator) {

        return zoomOutFromFraction(view, 0.5f, 0.5f, interpolator);

    }

    // Zoom out
    @NonNull
    public static Animator zoomOutFromFraction(@NonNull final View view, float xFraction, float yFraction, @Nullable final TimeInterpolator interpolator) {

        int xAxis = (int) (view.getMeasuredWidth() * xFraction);
        int yAxis = (int) (view.getMeasuredHeight() * yFraction);

        return zoomOutFromPivot(view, xAxis, yAxis, interpolator);

    }

    @NonNull
    public static Animator zoomOutFromPivot(@NonNull final View view, int xAxis, int yAxis, @Nullable final TimeInterpolator interpolator) {

        view.setPivotX(xAxis);
        view.setPivotY(yAxis);

        // Shrinks from the current scale down to 0. The view stays at scale 0 after the animation
        // ends until its scale is set again.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 0);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 0);

        if (interpolator != null) {
            scaleX.setInterpolator(interpolator);
            scaleY.setInterpolator(interpolator);
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);

        return animSet;

    }

    // Zoom center in slightly
    @NonNull
    public static Animator zoomInSlight(@NonNull final View view)
    {
        return ViewAnimations.zoomInCentered(view, ZOOM_PERCENT);
    }

    @NonNull
    public static Animator zoomInCentered(@NonNull final View view, final float zoomFraction)
    {
        // These are fractions of the view's size, not pixel positions; 0.5 on both axes means the
        // center.
        float xAxis = 0.5f;
        float yAxis = 0.5f;

        return fadeZoomIn(view, xAxis, yAxis, zoomFraction);

    }

    // Fade zoom in
    @NonNull
    public static Animator fadeZoomIn(@NonNull final View view, final float xFraction, final float yFraction, final float zoom) {

        // The scale uses the milder default deceleration, and the alpha uses the stronger one, so
        // the view becomes almost fully opaque before it finishes growing.
        return fadeZoomInFromFraction(view, xFraction, yFraction, zoom,
                                                        defaultInterpolator(), strongInterpolator());

    }

    @NonNull
    public static Animator fadeZoomInFromFraction(@NonNull final View view, final float xFraction, final float yFraction, final float zoom, @Nullable final TimeInterpolator interpolator, @Nullable final TimeInterpolator interpolator2) {

        int xAxis = (int) (view.getMeasuredWidth() * xFraction);
        int yAxis = (int) (view.getMeasuredHeight() * yFraction);

        return fadeZoomInFromPivot(view, xAxis, yAxis, zoom, interpolator, interpolator2);

    }

    @NonNull
    public static Animator fadeZoomInFromPivot(@NonNull final View view, int xAxis, int yAxis, final float zoom, @Nullable final TimeInterpolator interpolator, @Nullable final TimeInterpolator interpolator2) {

        view.setPivotX(xAxis);
        view.setPivotY(yAxis);

        // Alpha starts at 0 no matter what the view's current alpha is.
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        if (interpolator2 != null) {
            alphaAnim.setInterpolator(interpolator2);
        }

        // With zoom = 0.9 the view grows from 90% to 100% around the pivot. A zoom above 1 would
        // make the view shrink down to full size instead.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", zoom, 1);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", zoom, 1);

        if (interpolator != null) {
            scaleX.setInterpolator(interpolator);
            scaleY.setInterpolator(interpolator);
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(alphaAnim, scaleX, scaleY);

        return animSet;

    }

    @NonNull
    public static Animator zoomOutSlight(@NonNull final View view)
    {
        return ViewAnimations.zoomOutCentered(view, ZOOM_PERCENT);
    }

    @NonNull
    public static Animator zoomOutCentered(@NonNull final View view, final float zoomFraction)
    {
        // These are fractions of the view's size, so 0.5 and 0.5 give a centered pivot once
        // fadeZoomOutFromFraction multiplies them by the measured width and height.
        float xAxis = 0.5f;
        float yAxis = 0.5f;

        return fadeZoomOut(view, xAxis, yAxis, zoomFraction);

    }

    // Zoom out on partial proportions (0-1)
    @NonNull
    public static Animator fadeZoomOut(@NonNull final View view, final float xFraction, final float yFraction, final float zoom) {

        // Same pairing as fadeZoomIn: the default interpolator drives the scale and the stronger
        // one drives the alpha.
        return fadeZoomOutFromFraction(view, xFraction, yFraction, zoom,
                                                        defaultInterpolator(), strongInterpolator());

    }

    @NonNull
    public static Animator fadeZoomOutFromFraction(@NonNull final View view, final float xFraction, final float yFraction, final float zoom, @Nullable final TimeInterpolator interpolator, @Nullable final TimeInterpolator interpolator2) {

        int xAxis = (int) (view.getMeasuredWidth() * xFraction);
        int yAxis = (int) (view.getMeasuredHeight() * yFraction);

        return fadeZoomOutFromPivot(view, xAxis, yAxis, zoom, interpolator, interpolator2);

    }

    // Zoom out
    @NonNull
    public static Animator fadeZoomOutFromPivot(@NonNull final View view, int xAxis, int yAxis, final float zoom, @Nullable final TimeInterpolator interpolator, @Nullable final TimeInterpolator interpolator2) {

        view.setPivotX(xAxis);
        view.setPivotY(yAxis);

        // Fading out starts from the current alpha and current scale, so it can follow a partly
        // finished fade-in without a jump.
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0);
        if (interpolator2 != null) {
            alphaAnim.setInterpolator(interpolator2);
        }

        // The scale ends at zoom, not at 1. With ZOOM_PERCENT the view is left at 90% size with
        // alpha 0.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), zoom);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), zoom);

        if (interpolator != null) {
            scaleX.setInterpolator(interpolator);
            scaleY.setInterpolator(interpolator);
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(alphaAnim, scaleX, scaleY);

        return animSet;

    }

    // Slide in from top

    @NonNull
    public static Animator slideInFromTop(@NonNull final View view)
    {
        // Each slide shortcut uses the default decelerating interpolator.
        return slideInFromTop(view, defaultInterpolator());
    }

    @NonNull
    public static Animator slideInFromTop(@NonNull final View view, @Nullable final TimeInterpolator interpolator) {

        // getBottom is measured in the parent's coordinates, so moving up by that much puts the
        // view's bottom edge on the parent's top edge. Example: top 100 and bottom 300 give a
        // start translation of -300, so the view begins at -200 to 0.
        final ObjectAnimator switchTop = ObjectAnimator.ofFloat(view, "translationY", -view.getBottom(), 0);

        if (interpolator != null) {
            switchTop.setInterpolator(interpolator);
        }

        return switchTop;

    }

    @NonNull
    public static Animator slideOutToTop(@NonNull final View view)
    {
        return slideOutToTop(view, defaultInterpolator());
    }


    // Slide out to top
    @NonNull
    public static Animator slideOutToTop(@NonNull final View view, TimeInterpolator interpolator) {

        // Starts from the current translation and ends one bottom-edge distance up, the same
        // hidden position that slideInFromTop starts from.
        final ObjectAnimator switchTop = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -view.getBottom());

        if (interpolator != null) {
            switchTop.setInterpolator(interpolator);
        }

        return switchTop;

    }

    // Slide up (from bottom)

    @NonNull
    public static Animator slideInFromBottom(@NonNull final View view)
    {
        return slideInFromBottom(view, defaultInterpolator());
    }

    @NonNull
    public static Animator slideInFromBottom(@NonNull final View view, @Nullable final TimeInterpolator interpolator)
    {
        ObjectAnimator switchBottom;

        // The parent must be a ViewGroup; otherwise the cast throws ClassCastException, and a
        // detached view with a null parent throws NullPointerException. Example: parent height
        // 1000 and top 700 give a start translation of 300, so the view's top begins on the
        // parent's bottom edge.
        switchBottom = ObjectAnimator.ofFloat(view, "translationY",
                                                    ((ViewGroup)view.getParent()).getMeasuredHeight() - view.getTop(), 0);

        if (interpolator != null)
            switchBottom.setInterpolator(interpolator);

        return switchBottom;
    }

    @NonNull
    public static Animator slideOutToBottom(@NonNull final View view)
    {
        return slideOutToBottom(view, defaultInterpolator());
    }

    // Move down
    @NonNull
    public static Animator slideOutToBottom(@NonNull final View view, @Nullable final TimeInterpolator interpolator)
    {
        // Uses the same distance as slideInFromBottom, so the view ends just below the parent's
        // bottom edge. The parent's measured height is read when the animator is built, not while
        // it runs.
        float move = ((ViewGroup)view.getParent()).getMeasuredHeight() - view.getTop();

        ObjectAnimator switchBottom = ObjectAnimator.ofFloat(view, "translationY",
                                    view.getTranslationY(), move);

        if (interpolator != null)
            switchBottom.setInterpolator(interpolator);

        return switchBottom;
    }

    //  Slide right (from left)

    @NonNull
    public static Animator slideInFromLeft(@NonNull final View view)
    {
        return slideInFromLeft(view, defaultInterpolator());
    }

    @NonNull
    public static Animator slideInFromLeft(@NonNull final View view, @Nullable final TimeInterpolator interpolator) {

        // Moving left by getRight puts the view's right edge on the parent's left edge. Example:
        // left 50 and right 250 give a start translation of -250.
        final ObjectAnimator switchLeft = ObjectAnimator.ofFloat(view, "translationX",
                                                                    -view.getRight(), 0);

        if (interpolator != null) {
            switchLeft.setInterpolator(interpolator);
        }

        return switchLeft;

    }

    @NonNull
    public static Animator slideOutToLeft(@NonNull final View view)
    {
        return slideOutToLeft(view, defaultInterpolator());
    }

    //  Slide out to left
    @NonNull
    public static Animator slideOutToLeft(@NonNull final View view, @Nullable final TimeInterpolator interpolator) {

        // Ends at the position slideInFromLeft starts from, so the two can be paired as exit and
        // entry.
        final ObjectAnimator switchRight = ObjectAnimator.ofFloat(view, "translationX",
                                                                    view.getTranslationX(), -view.getRight());

        if (interpolator != null) {
            switchRight.setInterpolator(interpolator);
        }

        return switchRight;

    }

    @NonNull
    public static Animator slideInFromRight(@NonNull final View view)
    {
        return slideInFromRight(view, defaultInterpolator());
    }

    // Slide in from right
    @NonNull
    public static Animator slideInFromRight(@NonNull final View view, @Nullable final TimeInterpolator interpolator) {

        // Needs a ViewGroup parent, as the bottom slides do. Example: parent width 1080 and left
        // 40 give a start translation of 1040, so the view's left edge begins on the parent's
        // right edge.
        final ObjectAnimator switchLeft = ObjectAnimator.ofFloat(view, "translationX",
                ((ViewGroup)view.getParent()).getMeasuredWidth() - view.getLeft(), 0);

        if (interpolator != null) {
            switchLeft.setInterpolator(interpolator);
        }

        return switchLeft;

    }

    @NonNull
    public static Animator slideOutToRight(@NonNull final View view)
    {
        return slideOutToRight(view, defaultInterpolator());
    }


    // Slide out to right
    @NonNull
    public static Animator slideOutToRight(@NonNull final View view, @Nullable final TimeInterpolator interpolator) {
        // Uses the same distance as slideInFromRight, read from layout when the animator is built,
        // so a later resize of the parent does not change the target.
        float move = ((ViewGroup)view.getParent()).getMeasuredWidth() - view.getLeft();

        final ObjectAnimator switchRight = ObjectAnimator.ofFloat(view, "translationX",
                                                                                    view.getTranslationX(), move);

        if (interpolator != null) {
            switchRight.setInterpolator(interpolator);
        }

        return switchRight;

    }

}
