/*
 * Sends the JHS group join call (GET, ecode and session on, UNIT_TRADE) and hands the raw
 * MtopResponse to the listener. No OutDo class is used here, unlike the other clients. sendRequest
 * starts the call without a target type, so onSuccess ignores mtopBaseOutDo and forwards the
 * response as is.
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

public class JoinJhsRequestClient extends AbsMtopRequestClient<JoinJhsRequestParams, MtopResponse> {

    private static final String TAG = "JoinJhsRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
        // The flag is reset before anything else, so a missing listener does not leave the client
        // marked as requesting.
        isRequesting = false;
        RequestListener<MtopResponse> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        try {
            // The listener gets the whole MtopResponse, not decoded data, so it must read any
            // payload itself.
            listener.onSuccess(mtopResponse);
        } catch (Throwable t) {
            Log.e(TAG, "Call onSuccess exception", t);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // No result class is given, which is why the listener is typed on MtopResponse rather than
        // a result object.
        remoteBusiness.startRequest();
    }

    @Override
    protected String getApiName() {
        return "mtop.ju.group.join";
    }

    @Override
    protected String getApiVersion() {
        return "5.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "UNIT_TRADE";
    }
}
