package app.support;

import android.content.Context;

/**
 * The cart bar's screen facts: a screen at least 360dp wide counts as large (room for postage beside
 * the total).
 */
public class LayoutUtil {

    public static boolean isLargeScreen(Context context) {
        return context != null && context.getResources().getConfiguration().screenWidthDp >= 360;
    }
}
