package app.support;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * The screen's height, and a window background of one colour with rounded top and bottom corners.
 */
public class ScreenUtils3 {

    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static GradientDrawable a(int color, float topRadius, float bottomRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        return drawable;
    }
}
