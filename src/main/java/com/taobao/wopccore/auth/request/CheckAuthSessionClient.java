/*
 * Sends the app key with the user's session through the asynchronous base client and hands it the
 * listener. RequestListener takes the parsed Boolean on success or the MtopResponse on failure.
 */
package com.taobao.wopccore.auth.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.network.AsyncMtopRequestClient;
import com.taobao.wopccore.network.RequestListener;

/** Asks whether the app's authorization session is still valid. The API name is ours. */
public class CheckAuthSessionClient extends AsyncMtopRequestClient<CheckAuthSessionClient.a_2, Boolean> {

    public static class a_2 extends AppKeyParams {
        public a_2(String appKey) {
            super(appKey);
        }
    }

    /**
     * The listener goes to the base client together with the parameters.
     */
    public CheckAuthSessionClient(a_2 params, RequestListener<Boolean> listener) {
        super(params, listener);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.auth.session.check";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected Boolean configMtopResponse(String dataStr) {
        JSONObject response = JSONObject.parseObject(dataStr);
        JSONObject data = response == null ? null : response.getJSONObject("data");
        // The answer is data.result, so {"data":{"result":true}} gives true. A missing result or
        // data object gives null rather than false, so callers meet three states.
        return data == null ? null : data.getBoolean("result");
    }
}
