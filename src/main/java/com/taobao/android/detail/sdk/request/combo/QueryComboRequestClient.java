package com.taobao.android.detail.sdk.request.combo;

import com.taobao.android.detail.sdk.model.network.combo.QueryComboData;
import com.taobao.android.detail.sdk.request.MtopRequestClient;
import com.taobao.android.detail.sdk.request.MtopRequestListener;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Asks for the item's combos. The files name no API for it: the name is ours, and the server stand-in
 * does not answer it, so the combo section stays hidden. A success gives the listener the answer's data
 * as QueryComboData.
 */
public class QueryComboRequestClient extends MtopRequestClient<Map<String, String>, QueryComboData> {

    public QueryComboRequestClient(Map<String, String> params, MtopRequestListener<QueryComboData> listener) {
        super(params, null, listener);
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
            listener.onSuccess(parseData(response, QueryComboData.class));
        }
    }
}
