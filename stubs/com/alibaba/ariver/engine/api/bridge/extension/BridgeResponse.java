// Stand-in for the mini-app engine (Ariver, a host this build has not): a bridge call's answer to the page.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {

    public static final BridgeResponse SUCCESS = new BridgeResponse(true);

    /** The action or what it needs is not there. */
    public static final BridgeResponse NOT_FOUND = newError(1, "not found");

    private final JSONObject value = new JSONObject();

    public BridgeResponse(boolean success) {
        value.put("success", success);
    }

    /** A failed call with its error code and message. */
    public static BridgeResponse newError(int error, String errorMessage) {
        BridgeResponse response = new BridgeResponse(false);
        response.value.put("error", error);
        response.value.put("errorMessage", errorMessage);
        return response;
    }

    public JSONObject get() {
        return value;
    }
}
