/*
 * Counts page appearances in a static counter that init() resets to zero. Each appearance is sent
 * to the default UT tracker, followed by page properties made from the caller's params plus
 * "appearCount".
 */
package app.support;

import android.app.Activity;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The order page's page tracking: its appearance with the order's track values, and its leaving.
 */
public class PurchasePageTracker {

    private static int appearances;

    public static void init() {
        appearances = 0;
    }

    public static void pageAppear(Activity activity, Map<String, String> params) {
        appearances++;
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
        // Copies the params so the caller's map is left unchanged. Null params give a map holding
        // only the count, for example "3" on the third appearance since init().
        Map<String, String> properties = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        properties.put("appearCount", String.valueOf(appearances));
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
    }

    public static void pageDisappear(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }
}
