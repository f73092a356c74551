package com.taobao.android.detail.sdk.request.combo;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.model.network.combo.QueryComboData;
import com.taobao.android.detail.sdk.request.MtopRequestClient;
import com.taobao.android.detail.sdk.request.MtopRequestListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The item's combo query (the combo section's data). The files name no API for it, so the name is
 * ours and the server stand-in does not answer it.
 */
public class QueryComboRequestClient extends MtopRequestClient<Map<String, String>, QueryComboData> {

    public QueryComboRequestClient(String itemId, MtopRequestListener<QueryComboData> listener) {
        super(params(itemId), null, listener);
    }

    private static Map<String, String> params(String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        return params;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.detail.combo.query";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
        MtopRequestListener<QueryComboData> listener = mRequestListenerRef.get();
        if (listener != null) {
            listener.onSuccess(QueryComboData.from(parseData(response, JSONObject.class)));
        }
    }
}
