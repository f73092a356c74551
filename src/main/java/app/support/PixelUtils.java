/*
 * Converts dp to pixels using the application's display metrics.
 */
package app.support;

import android.content.Context;
import android.util.TypedValue;

import com.taobao.android.community.common.AppHolder;

public class PixelUtils {

    public static int dpToPx(float dp) {
        return dpToPx(AppHolder.getApplication(), dp);

    }

    public static int dpToPx(Context context, float dp) {
        // Metrics come from the AppHolder application, not the given context, and the int cast
        // truncates: 10dp at density 2.75 gives 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppHolder.getApplication().getResources().getDisplayMetrics());
    }
}
