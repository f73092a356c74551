package app.support;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fits views drawn for a 375dp wide screen to this screen's width.
 */
public class ScreenAdapter {

    private static final float DESIGN_WIDTH_DP = 375f;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** This screen's width over the design width. */
    public static float scale(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density / DESIGN_WIDTH_DP;
    }

    /** Scales the fixed sizes of the group's children. */
    public static void adapt(Context context, ViewGroup group) {
        if (group == null) {
            return;
        }
        float scale = scale(context);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                continue;
            }
            if (params.width > 0) {
                params.width = Math.round(params.width * scale);
            }
            if (params.height > 0) {
                params.height = Math.round(params.height * scale);
            }
            child.setLayoutParams(params);
        }
    }
}
