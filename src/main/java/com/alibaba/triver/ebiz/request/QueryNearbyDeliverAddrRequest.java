/*
 * Network task that asks for a delivery address near a location. Success binds the response's data
 * field to DeliverAddrInfo, and an error yields the data object as raw JSON. AsyncNetworkTask
 * calls both overridden hooks, and the callback's type arguments DeliverAddrInfo and JSONObject
 * match their returns.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.ebiz.model.DeliverAddrInfo;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

public class QueryNearbyDeliverAddrRequest extends AsyncNetworkTask {

    @Override
    protected Object parseErrorResponse(byte[] responseBytes) {
        return parseErrorData(responseBytes);
    }

    @Override
    protected Object parseResponse(byte[] responseBytes) {
        return parseData(responseBytes);
    }

    public QueryNearbyDeliverAddrRequest(QueryNearbyDeliverAddrParams queryNearbyDeliverAddrParams, NetworkCallback<DeliverAddrInfo, JSONObject> networkCallback) {
        super(queryNearbyDeliverAddrParams, networkCallback);
    }

    /**
     * Reads the bytes as text in the platform default charset and binds the data field to
     * DeliverAddrInfo. Any exception, such as null bytes or malformed JSON, is caught and yields
     * null.
     */
    protected DeliverAddrInfo parseData(byte[] responseBytes) {
        DeliverAddrInfo deliverAddrInfo = null;
        try {
            JSONObject jsonObject = JSONObject.parseObject(new String(responseBytes));
            if (jsonObject != null) {
                String data = jsonObject.getString("data");
                deliverAddrInfo = JSONObject.parseObject(data, DeliverAddrInfo.class);
            }
        } catch (Exception e) {
            deliverAddrInfo = null;
        }
        return deliverAddrInfo;
    }

    /**
     * No catch here, so a parse exception escapes this method. A body with no data object returns
     * null.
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
