/*
 * Forwards navigation requests to the adapter from AdapterRegistry. It does nothing when the
 * context is null, the URL is null or empty, or no adapter is returned.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.detail.protocol.adapter.core.INavAdapter;

public class NavHelper {

    public static void navigate(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            final INavAdapter adapter = AdapterRegistry.getNavAdapter();
            if (adapter != null) {
                // Behaves exactly like navigate(context, url, null).
                adapter.navigateTo(context, url, null);
            }
        }
    }

    public static void navigate(Context context, String url, Bundle bundle) {
        if (context != null && !TextUtils.isEmpty(url)) {
            final INavAdapter adapter = AdapterRegistry.getNavAdapter();
            if (adapter != null) {
                adapter.navigateTo(context, url, bundle);
            }
        }
    }
}
