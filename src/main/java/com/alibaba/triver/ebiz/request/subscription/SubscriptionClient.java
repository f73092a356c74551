package com.alibaba.triver.ebiz.request.subscription;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

/**
 * Subscribes the user to a mini-app's service notices of a scene. The answer and an error body are handed on
 * whole, with their "data". The API name is not in the files, so none is set.
 */
public class SubscriptionClient extends AsyncNetworkTask<JSONObject, JSONObject> {

    public static class SubscriptionParams extends RequestParams {
        public final String scene;

        public SubscriptionParams(String appId, Bundle startParams, String scene) {
            super(appId, startParams);
            this.scene = scene;
        }
    }

    public SubscriptionClient(SubscriptionParams params, NetworkCallback<JSONObject, JSONObject> callback) {
        super(params, callback);
    }

    @Override
    protected JSONObject parseResponse(byte[] responseBytes) {
        return JSONObject.parseObject(new String(responseBytes));
    }

    @Override
    protected JSONObject parseErrorResponse(byte[] responseBytes) {
        return JSONObject.parseObject(new String(responseBytes));
    }
}
