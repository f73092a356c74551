/*
 * Network task that asks whether an item is in the user's favorites and reports the answer as a
 * Boolean. Its error hook always yields null without reading the body.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

public class CheckGoodsCollectedStatusRequest extends AsyncNetworkTask {

    @Override
    protected Object parseErrorResponse(byte[] responseBytes) {
        return parseErrorData(responseBytes);
    }

    @Override
    protected Object parseResponse(byte[] responseBytes) {
        return parseData(responseBytes);
    }

    public CheckGoodsCollectedStatusRequest(CheckGoodsCollectedStatusParam checkGoodsCollectedStatusParam, NetworkCallback<Boolean, Boolean> networkCallback) {
        super(checkGoodsCollectedStatusParam,networkCallback);
    }

    /**
     * The result has three states. It is null when the bytes are empty or unparseable or when data
     * is absent or empty. Otherwise it is Boolean.valueOf of isFav, which is true only for the
     * text true in any letter case, so "1" or a missing key gives false.
     */
    protected Boolean parseData(byte[] responseBytes) {
        Boolean ifLike = null;
        try {
            if (responseBytes != null && responseBytes.length != 0) {
                JSONObject tbExtDetail = JSON.parseObject(new String(responseBytes)).getJSONObject("data");
                if (tbExtDetail != null && !tbExtDetail.isEmpty()) {
                    ifLike = Boolean.valueOf(tbExtDetail.getString("isFav"));
                }
            }

        } catch (Exception e) {
        }
        return ifLike;
    }

    protected Boolean parseErrorData(byte[] responseBytes) {
        return null;
    }
}
