/*
 * Opens a web chat page for a seller. When the request map holds a non-empty "sellerNick", a chat
 * URL is built from a fixed base plus the target id, the caller app id, an optional hybrid flag
 * and every map entry, and is passed to the registered router proxy. The callback then gets an
 * empty JSON object; otherwise it gets the bridge NOT_FOUND code and message. When the static
 * $ipChange is set, each method forwards through ipc$dispatch instead.
 */
package com.taobao.homeai.ariver;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class H5ChatRouteProxy implements com.alibaba.triver.kit.api.proxy.a_2 {

    public static transient volatile IpChange $ipChange;

    @Override // com.alibaba.triver.kit.api.proxy.a_2
    public void a(Context context, com.alibaba.triver.kit.api.a_2 app, Map<String, Object> map, com.alibaba.triver.kit.api.proxy.a_2.a_3 callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A missing key, a null nick and an empty nick all fall through to the NOT_FOUND reply
            // below.
            if (map.containsKey("sellerNick")) {
                String sellerNick = (String) map.get("sellerNick");
                // The casts expect a String and a Boolean; a value of another type throws
                // ClassCastException.
                Boolean forceH5 = (Boolean) map.get("forceH5");
                String fromAppId = (String) map.get("fromAppId");
                if (!TextUtils.isEmpty(sellerNick)) {
                    Uri.Builder buildUpon = Uri.parse("https://h5.m.taobao.com/wx/h5chat.html?targetType=7&bizType=11001").buildUpon();
                    // The nick gets a fixed prefix, so "shopA" gives targetId=cntaobaoshopA.
                    buildUpon.appendQueryParameter("targetId", "cntaobao" + sellerNick);
                    buildUpon.appendQueryParameter("fromAppId", fromAppId);
                    if (forceH5 != null && forceH5.booleanValue()) {
                        buildUpon.appendQueryParameter("hybrid", "true");
                    }
                    if (map != null) {
                        // Every entry is appended again as it stands, so fromAppId appears twice
                        // in the query, and null values become the text "null" through
                        // String.valueOf.
                        for (String key : map.keySet()) {
                            buildUpon.appendQueryParameter(key, String.valueOf(map.get(key)));
                        }
                    }
                    IRouterProxy iRouterProxy = RVProxy.get(IRouterProxy.class);
                    if (iRouterProxy != null) {
                        iRouterProxy.openURL(context, app, buildUpon.build().toString(), null, null);
                    }
                    // Success is reported even when no router proxy is registered and nothing was
                    // opened.
                    callback.a(new JSONObject());
                    return;
                }
            }
            callback.a("" + ((BridgeResponse.Error) BridgeResponse.NOT_FOUND).getErrorCode(), ((BridgeResponse.Error) BridgeResponse.NOT_FOUND).getErrorMessage(), new JSONObject());
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/a;Ljava/util/Map;Lcom/alibaba/triver/kit/api/proxy/a$a;)V", new Object[]{this, context, app, map, callback});
    }

    /**
     * Both lifecycle hooks do nothing unless $ipChange is set.
     */
    @Override // com.alibaba.triver.kit.api.proxy.a_2
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }
    }

    @Override // com.alibaba.triver.kit.api.proxy.a_2
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }
}
