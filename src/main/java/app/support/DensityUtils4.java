/*
 * Converts sp to pixels by scaledDensity; adding 0.5 before truncating rounds positive values to
 * nearest.
 */
package app.support;

import android.content.Context;

public class DensityUtils4 {
    private static Boolean cachedFlag;

    public static int spToPx(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }
}
