package app.support;

import android.content.Context;

/**
 * dp to pixel conversion for the AR views.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
