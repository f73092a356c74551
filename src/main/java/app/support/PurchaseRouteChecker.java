package app.support;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.orange.OrangeConfig;

/**
 * Checks run before the order page sets up (config "new_purchase"): a configured redirect URL, or
 * the downgrade to the H5 order page, opens that page with this page's query instead and closes
 * this one.
 */
public class PurchaseRouteChecker {

    public static boolean shouldRedirect(Activity activity) {
        String url = OrangeConfig.getInstance().getConfig("new_purchase", "redirectUrl", "");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        openInstead(activity, url);
        return true;
    }

    public static boolean shouldDowngrade(Activity activity) {
        if (!"true".equals(OrangeConfig.getInstance().getConfig("new_purchase", "downgrade", "false"))) {
            return false;
        }
        openInstead(activity, NavUrls.NAV_URL_PURCHASE);
        return true;
    }

    /**
     * Debug builds may log the order requests with the account (config "requesterDebug").
     */
    public static boolean isRequesterDebugEnabled() {
        return AppConfig.isDebug && "true".equals(OrangeConfig.getInstance().getConfig("new_purchase", "requesterDebug", "false"));
    }

    /**
     * Opens the URL with the query of the activity's link, then closes the activity.
     */
    public static void openInstead(Activity activity, String url) {
        Uri data = activity.getIntent().getData();
        String query = data == null ? null : data.getEncodedQuery();
        Nav.from(activity).toUri(TextUtils.isEmpty(query) ? url : url + (url.contains("?") ? "&" : "?") + query);
        activity.finish();
    }
}
