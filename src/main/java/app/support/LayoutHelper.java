package app.support;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;

/**
 * Sizes the taopai pages compute for their views.
 */
public class LayoutHelper {

    /**
     * Gives a view in a ConstraintLayout the shape of width x height; a size not yet known leaves
     * the params as they are.
     */
    public static void applyAspectRatio(ConstraintLayout.LayoutParams params, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        params.dimensionRatio = width + ":" + height;
    }

    /** The side of the cover page's square cover preview: a third of the screen's width. */
    public static int getCoverSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    /** Gives a view in a ConstraintLayout the project's shape (see applyAspectRatio). */
    public static void fitAspect(View view, int width, int height) {
        applyAspectRatio((ConstraintLayout.LayoutParams) view.getLayoutParams(), width, height);
        view.requestLayout();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
