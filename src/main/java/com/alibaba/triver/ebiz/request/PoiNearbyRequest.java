/*
 * Network task that searches for points of interest near a location. A successful response's data
 * field becomes PoiNearbyRspData, and an error response yields its data object. The base task
 * invokes these hooks, and the callback's type arguments match their returns.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSONObject;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

public class PoiNearbyRequest extends AsyncNetworkTask {

    @Override
    protected Object parseErrorResponse(byte[] responseBytes) {
        return parseErrorData(responseBytes);
    }

    @Override
    protected Object parseResponse(byte[] responseBytes) {
        return parseData(responseBytes);
    }

    public PoiNearbyRequest(PoiNearbyReq poiNearbyReq,
                            NetworkCallback<PoiNearbyRspData, JSONObject> networkCallback) {
        super(poiNearbyReq, networkCallback);
    }

    /**
     * Decodes the bytes with the default charset and binds the data field to PoiNearbyRspData.
     * Null bytes, invalid JSON or any other exception give null.
     */
    protected PoiNearbyRspData parseData(byte[] responseBytes) {
        PoiNearbyRspData poiNearbyRspData = null;
        try {
            JSONObject jsonObject = JSONObject.parseObject(new String(responseBytes));
            if (jsonObject != null) {
                String data = jsonObject.getString("data");
                poiNearbyRspData = JSONObject.parseObject(data, PoiNearbyRspData.class);
            }
        } catch (Exception e) {
            poiNearbyRspData = null;
        }
        return poiNearbyRspData;
    }

    /**
     * This method has no catch, so malformed bytes throw rather than return null. A missing data
     * object yields null.
     */
    protected JSONObject parseErrorData(byte[] responseBytes) {
        JSONObject errorObject = null;
        JSONObject jsonObject = JSONObject.parseObject(new String(responseBytes));
        if (jsonObject != null) {
            errorObject = jsonObject.getJSONObject("data");
        }
        return errorObject;
    }
}
