/*
 * Network task for an add-address call. It turns the raw response into AddAddrRspData on success,
 * or into the response's data object on error. The base AsyncNetworkTask calls the two overridden
 * parse hooks, and the callback's type arguments match the types those hooks return.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSONObject;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

public class AddAddrRequest extends AsyncNetworkTask {

    @Override
    protected Object parseErrorResponse(byte[] responseBytes) {
        return parseErrorData(responseBytes);
    }

    @Override
    protected Object parseResponse(byte[] responseBytes) {
        return parseData(responseBytes);
    }

    public AddAddrRequest(AddAddrParams addAddrParams,
                          NetworkCallback<AddAddrRspData, JSONObject> networkCallback) {
        super(addAddrParams, networkCallback);
    }

    /**
     * Decodes the bytes with the platform default charset, reads the data field as text and binds
     * it to AddAddrRspData. Any exception, such as null bytes or malformed JSON, yields null.
     */
    protected AddAddrRspData parseData(byte[] responseBytes) {
        AddAddrRspData addAddrRspData = null;
        try {
            JSONObject jsonObject = JSONObject.parseObject(new String(responseBytes));
            if (jsonObject != null) {
                String data = jsonObject.getString("data");
                addAddrRspData = JSONObject.parseObject(data, AddAddrRspData.class);
            }
        } catch (Exception e) {
            addAddrRspData = null;
        }
        return addAddrRspData;
    }

    /**
     * Unlike parseData, this method has no catch, so a parse exception propagates to the caller. A
     * body without a data object yields null.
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
