// Stand-in for the mini-app engine (Ariver, a host this build has not): a bridge call's answer to the page.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {

    public static final BridgeResponse SUCCESS = new BridgeResponse(true);

    private final JSONObject value = new JSONObject();

    public BridgeResponse(boolean success) {
        value.put("success", success);
    }

    public JSONObject get() {
        return value;
    }
}
