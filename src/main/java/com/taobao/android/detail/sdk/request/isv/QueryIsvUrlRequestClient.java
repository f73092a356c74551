/*
 * Posts to mtop.trade.customization.url, version 1.0, under the UNIT_TRADE strategy, with ecode
 * and session both required. Its parameters are a DetailParamsMap, so the detail_v entry is added
 * to them when they are converted. The reply is parsed into QueryIsvUrlRequestResultOutDo_, and
 * onSuccess passes its QueryIsvUrlRequestResult to the listener.
 */
package com.taobao.android.detail.sdk.request.isv;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryIsvUrlRequestClient extends AbsMtopRequestClient<DetailParamsMap, QueryIsvUrlRequestResult> {


    private static final String TAG = "QueryIsvUrlRequestClient";


    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Unlike the GET clients that turn these off, this call asks for both ecode and a session.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        // POST carries the parameter map in the request body rather than in the URL.
        remoteBusiness.reqMethod(MethodEnum.POST);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object data) {
        // The flag is reset before anything else, so even a dropped result leaves the client no
        // longer marked as requesting.
        isRequesting = false;
        QueryIsvUrlRequestResultOutDo_ result = null;
        if (baseOutDo != null) {
            result = (QueryIsvUrlRequestResultOutDo_) baseOutDo;
        }
        RequestListener<QueryIsvUrlRequestResult> mRequestListener = mRequestListenerRef.get();
        if (mRequestListener == null) {
            return;
        }
        try {
            // An empty reply is delivered as onSuccess(null), not turned into a failure.
            if (result == null) {
                mRequestListener.onSuccess(null);
            } else {
                mRequestListener.onSuccess(result.getData());
            }
        } catch (Throwable throwable) {
            // Exceptions from the listener are logged, not rethrown.
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        remoteBusiness.startRequest(QueryIsvUrlRequestResultOutDo_.class);
    }

    @Override
    protected String getApiName() {
        return "mtop.trade.customization.url";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "UNIT_TRADE";
    }

}
