/*
 * Sends the app key with the user's session through the asynchronous base client. Its listener
 * takes the code as a String on success or the MtopResponse on failure.
 */
package com.taobao.wopccore.auth.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.network.AsyncMtopRequestClient;
import com.taobao.wopccore.network.RequestListener;

/** Asks for a login code that the app exchanges for the user's authorization. The API name is ours. */
public class GetAuthLoginCodeClient extends AsyncMtopRequestClient<GetAuthLoginCodeClient.a_2, String> {

    public static class a_2 extends AppKeyParams {
        public a_2(String appKey) {
            super(appKey);
        }
    }

    /**
     * The listener goes to the base client together with the parameters.
     */
    public GetAuthLoginCodeClient(a_2 params, RequestListener<String> listener) {
        super(params, listener);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.auth.code.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected String configMtopResponse(String dataStr) {
        JSONObject response = JSONObject.parseObject(dataStr);
        JSONObject data = response == null ? null : response.getJSONObject("data");
        // {"data":{"code":"abc"}} gives "abc", and getString also turns a number into its text. A
        // missing code or data object gives null.
        return data == null ? null : data.getString("code");
    }
}
