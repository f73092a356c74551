/*
 * Network task whose response bodies are JSON objects with a data field. A success body becomes an
 * ErrorGuideRspData mapped from that field, and an error body becomes the untyped data JSONObject.
 * A body that parses to a null object yields null on both paths.
 */
package com.alibaba.triver.kit.error;

import com.alibaba.fastjson.JSONObject;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

public class ErrorGuideRequest extends AsyncNetworkTask<ErrorGuideRspData, JSONObject> {


    @Override
    protected JSONObject parseErrorResponse(byte[] resultBytes) {
        return parseJsonData(resultBytes);
    }

    @Override
    protected ErrorGuideRspData parseResponse(byte[] resultBytes) {
        return parseRspData(resultBytes);
    }

    public ErrorGuideRequest(ErrorGuideParams params, NetworkCallback<ErrorGuideRspData, JSONObject> callback) {
        super(params, callback);
    }

    /**
     * Reads data as a JSON string and maps it onto ErrorGuideRspData.
     */
    protected ErrorGuideRspData parseRspData(byte[] resultBytes) {
        JSONObject object = JSONObject.parseObject(new String(resultBytes));
        if (object != null) {
            return JSONObject.parseObject(object.getString("data"), ErrorGuideRspData.class);
        }
        return null;
    }

    /**
     * Used for error bodies, so the callback receives the data object without typing.
     */
    protected JSONObject parseJsonData(byte[] resultBytes) {
        JSONObject object = JSONObject.parseObject(new String(resultBytes));
        if (object != null) {
            return object.getJSONObject("data");
        }
        return null;
    }
}
