// Stand-in for the browser SDK's "TBNative" WindVane bridge: openWindow and navTo open the page's url
// through Nav, as a tap on a link would; other actions are left unhandled.
package com.taobao.browser.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.android.nav.Nav;

import org.json.JSONObject;

public class TBNative extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"openWindow".equals(action) && !"navTo".equals(action)) {
            return false;
        }
        String url;
        try {
            url = new JSONObject(params).optString("url");
        } catch (Exception e) {
            url = "";
        }
        if (url.isEmpty() || !Nav.from(mContext).toUri(url)) {
            callback.error();
        } else {
            callback.success();
        }
        return true;
    }
}
