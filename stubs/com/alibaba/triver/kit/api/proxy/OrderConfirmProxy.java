// Stand-in for the mini-app engine (Triver, a host this build has not): the proxy that opens the order and service pages for a
// mini-app page, confirms an order and shows or hides an item's SKU panel; the app gives the implementation.
package com.alibaba.triver.kit.api.proxy;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface OrderConfirmProxy {

    interface OrderConfirmCallback {
        void onSuccess(JSONObject data);

        void onFailure(String error, String errorMessage, JSONObject data);
    }

    void open(Context context, Page page, Map<String, Object> params, OrderConfirmCallback callback);

    /** Shows the SKU panel for the page's request (its itemId and options). */
    void showSku(Activity activity, JSONObject data, OrderConfirmCallback callback);

    /** Hides the SKU panel shown last. */
    void hideSku(Context context, OrderConfirmCallback callback);

    /** Opens the order confirmation for the page's trade tokens (in customization). */
    void confirmOrder(Activity activity, com.alibaba.triver.kit.api.a_2 page, JSONObject customization, OrderConfirmCallback callback);

    /** Opens for the bar's page: the mini-app's page on top. */
    default void open(Context context, com.alibaba.triver.kit.api.PageContext page, Map<String, Object> params,
                      OrderConfirmCallback callback) {
        open(context, page == null || page.getApp() == null ? null : page.getApp().getActivePage(), params, callback);
    }
}
