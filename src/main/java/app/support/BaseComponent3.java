package app.support;

import android.app.Activity;

import com.alibaba.android.ultron.event.base.d;
import com.alibaba.android.ultron.event.n;

/**
 * The order page's "downgrade" subscriber: the H5 order page takes over with this page's query.
 */
public class BaseComponent3 extends n {

    @Override
    public void onHandleEvent(d event) {
        if (event.getContext() instanceof Activity) {
            PurchaseRouteChecker.openInstead((Activity) event.getContext(), NavUrls.NAV_URL_PURCHASE);
        }
    }
}
