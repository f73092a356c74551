/*
 * Sends only the app key, with the user's session, and maps the reply's data object onto a
 * WopcAuthInfo for the dialog.
 */
package com.taobao.wopccore.auth.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.auth.model.WopcAuthInfo;
import com.taobao.wopccore.network.BaseRequestClient;

/** Reads what the authorization dialog shows for an app key. The API name is ours. */
public class AppInfoRequest extends BaseRequestClient<AppInfoRequest.Params, WopcAuthInfo> {

    /**
     * Adds nothing to AppKeyParams; it is the parameter type this client and
     * WindmillAppInfoRequest are bound to.
     */
    public static class Params extends AppKeyParams {
        public Params(String appKey) {
            super(appKey);
        }
    }

    public AppInfoRequest(Params params) {
        super(params);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.appinfo.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected WopcAuthInfo configMtopResponse(String dataStr) {
        JSONObject response = JSONObject.parseObject(dataStr);
        JSONObject data = response == null ? null : response.getJSONObject("data");
        // Fields of data bind by name (userId, logo, title, message), and missing ones stay null.
        // An absent data object makes the whole result null.
        return data == null ? null : JSONObject.parseObject(data.toJSONString(), WopcAuthInfo.class);
    }
}
