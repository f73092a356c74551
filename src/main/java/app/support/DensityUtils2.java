package app.support;

import android.content.Context;

/**
 * Converts a dp value given as a number or as text to pixels. The fallback is returned when there
 * is no context or the value is not a number.
 */
public class DensityUtils2 {

    public static int dp2px(Context context, Object dp, int fallback) {
        if (context == null || dp == null) {
            return fallback;
        }
        try {
            return DisplayUtils2.dpToPx(context, Float.parseFloat(String.valueOf(dp).trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int dip2px(Context context, Object dp, int fallback) {
        return dp2px(context, dp, fallback);
    }

    public static int toPx(Context context, Object dp, int fallback) {
        return dp2px(context, dp, fallback);
    }

    public static int toPixels(Context context, Object dp, int fallback) {
        return dp2px(context, dp, fallback);
    }

    public static int dpToPx(Context context, Object dp, int fallback) {
        return dp2px(context, dp, fallback);
    }
}
