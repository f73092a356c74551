// Stand-in for the mini-app engine (Ariver, a host this build has not): the channel of a bridge call's answer.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);

    void sendBridgeResponse(BridgeResponse response);
}
