/*
 * Runs the ISV customization URL query as a POST under the UNIT_TRADE unit strategy, with ecode
 * and session both requested. The base client's hooks build the request from IsvRequestParams.
 * sendRequest asks for the reply as QueryIsvUrlRequestResultOutDo_. onSuccess then passes that
 * object's data, or null, to the listener.
 */
package com.taobao.android.detail.core.request.isv;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryIsvUrlRequestClient extends AbsMtopRequestClient<IsvRequestParams, QueryIsvUrlRequestResult> {

    private static final String TAG = "QueryIsvUrlRequestClient";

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

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        // Both flags are true here, unlike the endorsement and JHS marketing clients.
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        // POST is used here, where every other client in these files uses GET.
        remoteBusiness.reqMethod(MethodEnum.POST);
    }

    @Override
    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
        // Clearing the flag before the listener check keeps it from staying set when the listener
        // has gone.
        isRequesting = false;
        // A missing result object becomes null and is still delivered through onSuccess, so the
        // listener must handle null data.
        QueryIsvUrlRequestResultOutDo_ queryResultOutDo_ = mtopBaseOutDo != null ? (QueryIsvUrlRequestResultOutDo_) mtopBaseOutDo : null;
        RequestListener<QueryIsvUrlRequestResult> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        // Listener exceptions are logged under TAG instead of propagating out of the callback.
        try {
            if (queryResultOutDo_ == null) {
                listener.onSuccess(null);
            } else {
                listener.onSuccess(queryResultOutDo_.getData());
            }
        } catch (Throwable t) {
            Log.e(TAG, "Call onSuccess exception", t);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // The class given here must match the cast in onSuccess, or that cast fails.
        remoteBusiness.startRequest(QueryIsvUrlRequestResultOutDo_.class);
    }
}
