/*
 * Converts dp to pixels and reads screen width from a context's display metrics, returning -1 for
 * a null context.
 */
package app.support;

import android.content.Context;

import com.taobao.android.community.common.AppHolder;

public class DensityUtils {
    private static Boolean flag;

    public static int dpToPx(Context context, float dp) {
        if (context == null) return -1;
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds: 10dp at density 2.75 is 27.5, giving
        // 28.
        return (int) (dp * scale + 0.5f);
    }


    public static int dpToPx(float dp) {
        return dpToPx(AppHolder.getApplication(), dp);

    }


    public static int getScreenWidth(Context context) {
        if (context == null) return -1;
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
