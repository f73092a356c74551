package app.support;

import android.content.Context;

public final class DensityUtil2 {

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, double dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 1.5 gives 15,
        // and 1dp at 2.75 gives 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }


    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The system navigation bar's height, 0 where the system names none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
