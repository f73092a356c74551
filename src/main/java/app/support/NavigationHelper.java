/*
 * Opens a URL through the registry's nav adapter, ignoring calls with a null context or empty URL.
 * The two-argument form passes a null bundle.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class NavigationHelper {


    public static void navigateTo(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The adapter itself is not checked; it is set when the registry loads, but setting null
        // through setNavAdapter makes this throw.
        AdapterRegistry.getNavAdapter().navigateTo(context, url, null);
    }


    public static void navigateTo(Context context, String url, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        AdapterRegistry.getNavAdapter().navigateTo(context, url, bundle);
    }

}
