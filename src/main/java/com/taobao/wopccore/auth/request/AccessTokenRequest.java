/*
 * Builds a token request from an app key and domain and sends it through the base client with the
 * user's session. It then turns the reply's data object into a WopcAccessToken.
 */
package com.taobao.wopccore.auth.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.auth.model.WopcAccessToken;
import com.taobao.wopccore.network.BaseRequestClient;

import java.util.HashMap;

/** Exchanges the user's consent for the app's access token on a domain. The API name is ours. */
public class AccessTokenRequest extends BaseRequestClient<AccessTokenRequest.Params, WopcAccessToken> {

    public static class Params extends AppKeyParams {
        public String domain;
        public String c;
        public String d;

        public Params(String appKey, String domain, String c, String d) {
            super(appKey);
            this.domain = domain;
            this.c = c;
            this.d = d;
        }

        @Override
        public HashMap<String, String> getParamMap() {
            // Starts from the parent's map, which already holds appKey, so the request carries
            // both appKey and domain.
            HashMap<String, String> map = super.getParamMap();
            map.put("domain", domain);
            return map;
        }
    }

    public AccessTokenRequest(Params params) {
        super(params);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.token.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected WopcAccessToken configMtopResponse(String dataStr) {
        JSONObject response = JSONObject.parseObject(dataStr);
        JSONObject data = response == null ? null : response.getJSONObject("data");
        // fastjson binds data's fields by name. {"accessToken":"t","expireTime":0} gives a token
        // whose zero expiry isFailure never counts as expired. A body that parses to nothing, or
        // one with no data object, gives null.
        return data == null ? null : JSONObject.parseObject(data.toJSONString(), WopcAccessToken.class);
    }
}
