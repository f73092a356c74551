/*
 * Calls mtop.ju.group.join, version 5.0, under UNIT_TRADE as a GET with ecode and session
 * required. No output class is named when the request starts, so no parsed data object is
 * produced, and onSuccess hands the raw MtopResponse to the listener, matching the class's second
 * type parameter.
 */
package com.taobao.android.detail.sdk.request.jhs;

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
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Ecode and session are both switched on, after the base setup has run.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object data) {
        // The flag clears even when no listener remains to receive the response.
        isRequesting = false;
        RequestListener<MtopResponse> mRequestListener = mRequestListenerRef.get();
        if (mRequestListener == null) {
            return;
        }
        try {
            // The full MtopResponse goes through unchanged, so the listener reads any data from it
            // directly.
            mRequestListener.onSuccess(mtopResponse);
        } catch (Throwable throwable) {
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Without a result class, RemoteBusiness has nothing to parse the body into, so baseOutDo
        // is not used in onSuccess.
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
