package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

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

    /** The measured width of a view not laid out yet, at its own size. */
    public static int getViewWidth(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /** The record modes' first-use tip: true the first time only. */
    public static boolean shouldShowTips(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("taopai_record_mode", Context.MODE_PRIVATE);
        if (prefs.getBoolean("tips_shown", false)) {
            return false;
        }
        prefs.edit().putBoolean("tips_shown", true).apply();
        return true;
    }

    /** The system navigation bar's height, 0 where the system names none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
