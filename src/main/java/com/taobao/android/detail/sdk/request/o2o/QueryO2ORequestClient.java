package com.taobao.android.detail.sdk.request.o2o;

import com.alibaba.fastjson.JSON;
import com.taobao.android.trade.boost.request.mtop.RequestCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Asks for the store near the user that sells the item (item and seller ids). The files name no API for it:
 * the name is ours, and the server stand-in does not answer it, so the store row stays hidden. A success
 * gives the callback the answer's data as QueryO2OData, a failure the MtopResponse.
 */
public class QueryO2ORequestClient implements IRemoteBaseListener {

    static final String API_NAME = "mtop.taobao.detail.o2o.query";

    private final RequestCallback callback;

    public QueryO2ORequestClient(RequestCallback callback) {
        this.callback = callback;
    }

    public void execute(String itemId, String sellerId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("sellerId", sellerId);
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion("1.0");
        request.setData(ReflectUtil.converMapToDataStr(params));
        RemoteBusiness.build(request).registeListener(this).startRequest();
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
        if (callback != null) {
            org.json.JSONObject data = response == null ? null : response.getDataJsonObject();
            callback.onSuccess(new QueryO2OData(data == null ? null : JSON.parseObject(data.toString())));
        }
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        if (callback != null) {
            callback.onFailure(response);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        if (callback != null) {
            callback.onSystemFailure(response);
        }
    }
}
