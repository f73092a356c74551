/*
 * Fetches combine-goods data from mtop.tmall.detail.bundleitem version 1.0 with a GET call that
 * asks for neither ecode nor a session. sendRequest names the output class, so mtop parses the
 * body into a QueryCombineGoodListResultOutDo_. onSuccess unwraps that object's data into a
 * QueryCombineGoodListResult for the listener in mRequestListenerRef. The isRequesting flag from
 * the base client is cleared on each success.
 */
package com.taobao.android.detail.sdk.request.combinegood;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.DescWeexController;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 查询搭配购的请求
 */
public class QueryCombineGoodRequestClient extends AbsMtopRequestClient<QueryCombineGoodRequestParams, QueryCombineGoodListResult> {

    private static final String TAG = "QueryCombineGoodRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Unlike the collection clients, this client asks for neither ecode nor a session, so the
        // query does not depend on the user's login state.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Passing the output class makes mtop deliver a parsed QueryCombineGoodListResultOutDo_ as
        // baseOutDo in onSuccess.
        remoteBusiness.startRequest(QueryCombineGoodListResultOutDo_.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Cleared before the listener check, so the client is marked idle even when no listener
        // remains to take the result.
        isRequesting = false;

        QueryCombineGoodListResultOutDo_ outDo = null;
        // The cast assumes baseOutDo is of the class given to startRequest. A null baseOutDo
        // leaves outDo null.
        if (baseOutDo != null) {
            outDo = (QueryCombineGoodListResultOutDo_)baseOutDo;
        }

        DescWeexController<QueryCombineGoodListResult> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }

        // When no parsed body arrived, the listener still gets onSuccess with a null result, so
        // listeners must handle null. A Throwable from getData or from the listener is logged and
        // swallowed.
        QueryCombineGoodListResult result = null;
        try {
            if (outDo != null) {
                result = outDo.getData();
            }
            listener.onSuccess(result);
        } catch (Throwable tr) {
            Log.e(TAG, "Call onSuccess exception", tr);
        }
    }

    @Override
    protected String getApiName() {
        return "mtop.tmall.detail.bundleitem";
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
