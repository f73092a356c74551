/*
 * Network task for removing an item from favorites. Success is reported as true when the response
 * carries a data object, and the error hook always returns null.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

public class UnCollectGoodsRequest extends AsyncNetworkTask {

    @Override
    protected Object parseErrorResponse(byte[] responseBytes) {
        return parseErrorData(responseBytes);
    }

    @Override
    protected Object parseResponse(byte[] responseBytes) {
        return parseData(responseBytes);
    }

    public UnCollectGoodsRequest(UnCollectGoodsParam unCollectGoodsParam, NetworkCallback<Boolean, Boolean> networkCallback) {
        super(unCollectGoodsParam,networkCallback);
    }

    /**
     * Only the presence of data matters, not its contents, so the result is true or null and never
     * false. For example, {"data":{}} gives true, while {} or empty bytes give null.
     */
    protected Boolean parseData(byte[] responseBytes) {
        Boolean result = null;
        try {
            if (responseBytes != null && responseBytes.length != 0) {
                JSONObject data = JSON.parseObject(new String(responseBytes)).getJSONObject("data");
                if (data != null) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    protected Boolean parseErrorData(byte[] responseBytes) {
        return null;
    }
}
