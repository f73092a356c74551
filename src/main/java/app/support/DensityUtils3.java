package app.support;

import android.content.Context;

/**
 * Converts between dp and pixels and gives the screen size; the work stands in DisplayUtils2.
 */
public class DensityUtils3 {

    public static int dip2px(Context context, float dp) {
        return DisplayUtils2.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils2.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils2.dpToPx(context, dp);
    }

    public static int px2dip(Context context, float px) {
        if (context == null) return -1;
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils2.getScreenHeight(context);
    }
}
