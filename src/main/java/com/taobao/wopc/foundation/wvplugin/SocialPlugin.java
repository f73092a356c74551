/*
 * Handles one social call from a web page. handleCall parses the JSON params, copies the nested
 * "param" object into a string map, and runs SocialInteractClient off the main thread in an
 * AsyncTask. The answer goes back through the callback context on the main thread. Bad input fails
 * at once with PARAM_ERROR, a null result fails with COMMON_ERROR, and an unsuccessful result
 * fails with the server's code and message.
 */
package com.taobao.wopc.foundation.wvplugin;

import android.content.Context;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopc.foundation.request.SocialInteractClient;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.network.RequestResult;

import java.util.HashMap;
import java.util.Map;

import app.support.JsonPayload;
import app.support.WVCallbackUtils;
import app.support.WopcCallbacks;

/**
 * WopcApiPlugin's "social" action: {api, subType, param} where api is praise/unPraise/checkPraise or
 * follow/unFollow/checkFollow; SocialInteractClient sends it and the answer's data goes back.
 */
public class SocialPlugin {

    /**
     * A single shared instance with no state of its own; each call builds its own client and keeps
     * its own callback.
     */
    private static final SocialPlugin instance = new SocialPlugin();

    public static SocialPlugin getInstance() {
        return instance;
    }

    public void handleCall(Context context, String paramsStr, final WVCallBackContext callBackContext) {
        // Without a context or a callback, nothing is answered, not even an error.
        if (context == null || callBackContext == null) {
            return;
        }
        if (TextUtils.isEmpty(paramsStr)) {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        JSONObject json;
        // Malformed JSON and JSON that parses to null take the same PARAM_ERROR path.
        try {
            json = JSONObject.parseObject(paramsStr);
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        Map<String, String> params = new HashMap<>();
        JSONObject param = json.getJSONObject("param");
        if (param != null) {
            for (String key : param.keySet()) {
                // Each value is stored through getString, so numbers and nested objects arrive as
                // strings; for example, {"id":5} gives "5".
                params.put(key, param.getString(key));
            }
        }
        // api and subType are not checked here, so missing ones reach the client as null.
        final SocialInteractClient client = new SocialInteractClient(
                new SocialInteractClient.SocialInteractParams(json.getString("api"), json.getString("subType"), params));
        // doInBackground runs on a worker thread and onPostExecute on the main thread, which sends
        // the callbacks.
        new AsyncTask<Void, Void, RequestResult<String>>() {
            @Override
            protected RequestResult<String> doInBackground(Void... voids) {
                return client.execute();
            }

            @Override
            protected void onPostExecute(RequestResult<String> result) {
                if (result == null) {
                    WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.COMMON_ERROR);
                } else if (!result.success) {
                    WopcCallbacks.failWithMessage(callBackContext, result.errorCode, result.errorMessage);
                } else {
                    JsonPayload payload = new JsonPayload();
                    // Only result.data is sent back, as the payload's data.
                    payload.setData(result.data);
                    WVCallbackUtils.callSuccess(callBackContext, payload);
                }
            }
        }.execute();
    }
}
