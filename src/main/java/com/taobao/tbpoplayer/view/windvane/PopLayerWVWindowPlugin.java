/*
 * Extends WVWindow so that an openWindow or navTo call from a web view whose direct parent is a
 * PopLayerBaseView first hands that parent the url and any userResult found in the JSON params.
 * Every action, intercepted or not, is then passed unchanged to WVWindow.execute.
 */
package com.taobao.tbpoplayer.view.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.utils.c;
import com.taobao.browser.jsbridge.WVWindow;

import org.json.JSONObject;

public class PopLayerWVWindowPlugin extends WVWindow {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        try {
            if (("openWindow".equals(action) || "navTo".equals(action)) && mWebView instanceof View && ((View) mWebView).getParent() instanceof PopLayerBaseView) {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject.has("url")) {
                    String targetUrl = jsonObject.getString("url");
                    ((PopLayerBaseView) ((View)mWebView).getParent()).syncJumpToUrlInfo(targetUrl);
                }

                if (jsonObject.has("userResult")){
                    String userResult = jsonObject.getString("userResult");
                    ((PopLayerBaseView) ((View)mWebView).getParent()).setUserResultInTrack(userResult);
                }
            }
            return super.execute(action, params, callback);
        } catch (Throwable e) {
            // Any throwable, including a JSONException when params is not a JSON object, skips
            // super.execute, goes to c.a and reports failure on the callback with a false result.
            c.a("PopLayerWVWindowPlugin.executeError.", e);
            callback.error();
            return false;
        }
    }
}
