/*
 * Sends the JHS remind (collection add) call as a GET with ecode and session, API version 2.0,
 * under UNIT_TRADE. The base client's hooks shape the request from RemindJhsRequestParams.
 * sendRequest has the reply decoded into RemindResultOutDo_. onSuccess unwraps its data into a
 * RemindResult for the listener, passing null when no object came back.
 */
package com.taobao.android.detail.core.request.jhs;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class RemindJhsRequestClient extends AbsMtopRequestClient<RemindJhsRequestParams, RemindResult> {

    private static final String TAG = "RemindJhsRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        // Ecode and session are both requested, as in the JHS join and ISV clients.
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
        // The in-flight flag is cleared even when the listener is gone and the method returns
        // early.
        isRequesting = false;
        // A null decoded object is kept as null so the listener still gets a success call with
        // null data.
        RemindResultOutDo_ resultOutDo_ = mtopBaseOutDo != null ? (RemindResultOutDo_) mtopBaseOutDo : null;
        RequestListener<RemindResult> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        // Listener failures are caught and logged so they stay inside this callback.
        try {
            if (resultOutDo_ == null) {
                listener.onSuccess(null);
            } else {
                listener.onSuccess(resultOutDo_.getData());
            }
        } catch (Throwable t) {
            Log.e(TAG, "Call onSuccess exception", t);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // The class passed here must match the cast to RemindResultOutDo_ in onSuccess.
        remoteBusiness.startRequest(RemindResultOutDo_.class);
    }

    @Override
    protected String getApiName() {
        return "mtop.ju.user.collection.add";
    }

    @Override
    protected String getApiVersion() {
        return "2.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "UNIT_TRADE";
    }
}
