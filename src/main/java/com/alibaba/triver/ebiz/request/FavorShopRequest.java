/*
 * Network task for following a shop. Its success result is the response's data object serialized
 * back to a JSON string, and its error hook returns null without reading the body.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

public class FavorShopRequest extends AsyncNetworkTask {

    @Override
    protected Object parseErrorResponse(byte[] responseBytes) {
        return parseErrorData(responseBytes);
    }

    @Override
    protected Object parseResponse(byte[] responseBytes) {
        return parseData(responseBytes);
    }

    public FavorShopRequest(FavorShopParam favorShopParam, NetworkCallback<String, String> networkCallback) {
        super(favorShopParam, networkCallback);
    }

    /**
     * Empty or null bytes, a missing data object and any parse exception all produce null, so the
     * callback cannot tell these cases apart.
     */
    protected String parseData(byte[] responseBytes) {
        String result = null;
        try {
            if (responseBytes != null && responseBytes.length != 0) {
                JSONObject tbExtDetail = JSON.parseObject(new String(responseBytes)).getJSONObject("data");
                if (tbExtDetail != null) {
                    result = tbExtDetail.toString();
                }
            }

        } catch (Exception e) {
        }
        return result;
    }

    protected String parseErrorData(byte[] responseBytes) {
        return null;
    }
}
