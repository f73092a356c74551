/*
 * Network task that asks whether the user follows a shop and reports the answer as a Boolean. Its
 * error hook always yields null and ignores the error body.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

public class CheckShopFavoredStatusRequest extends AsyncNetworkTask {

    @Override
    protected Object parseErrorResponse(byte[] responseBytes) {
        return parseErrorData(responseBytes);
    }

    @Override
    protected Object parseResponse(byte[] responseBytes) {
        return parseData(responseBytes);
    }

    public CheckShopFavoredStatusRequest(CheckShopFavoredStatusParam checkShopFavoredStatusParam, NetworkCallback<Boolean, Boolean> networkCallback) {
        super(checkShopFavoredStatusParam,networkCallback);
    }

    /**
     * The result has three states. It is null for empty or unparseable bytes and for an absent or
     * empty data object. Otherwise it is Boolean.valueOf of follow, which is true only for the
     * text true in any case, so a value like "1" or a missing key gives false.
     */
    protected Boolean parseData(byte[] responseBytes) {
        Boolean ifFavored = null;
        try {
            if (responseBytes != null && responseBytes.length != 0) {
                JSONObject tbExtDetail = JSON.parseObject(new String(responseBytes)).getJSONObject("data");
                if (tbExtDetail != null && !tbExtDetail.isEmpty()) {
                    ifFavored = Boolean.valueOf(tbExtDetail.getString("follow"));
                }
            }

        } catch (Exception e) {
        }
        return ifFavored;
    }

    protected Boolean parseErrorData(byte[] responseBytes) {
        return null;
    }
}
