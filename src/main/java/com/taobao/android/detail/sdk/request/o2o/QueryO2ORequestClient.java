package com.taobao.android.detail.sdk.request.o2o;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.request.MtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Asks for the store near the user that sells the item (item and seller ids). The files name no API for it:
 * the name is ours, and the server stand-in does not answer it, so the store row stays hidden. A success
 * gives the callback the answer's data as QueryO2OData, a failure the MtopResponse.
 */
public class QueryO2ORequestClient extends MtopRequestClient<Map<String, String>, QueryO2OData> {

    private final RequestCallback callback;

    public QueryO2ORequestClient(String itemId, String sellerId, RequestCallback callback) {
        super(params(itemId, sellerId), null, null);
        this.callback = callback;
    }

    private static Map<String, String> params(String itemId, String sellerId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("sellerId", sellerId);
        return params;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.detail.o2o.query";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
        callback.onSuccess(new QueryO2OData(parseData(response, JSONObject.class)));
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        callback.onFailure(response);
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        callback.onSystemFailure(response);
    }
}
