// Stand-in for the purchase SDK's H5 fallback bridge (com.taobao.tao.purchase.ext): the order
// page's web fallback calls it; it knows no action of this app, so each call is refused.
package com.taobao.tao.purchase.ext;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class TBPurchaseDegradeWVService extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
