/*
 * Sends a session-bound GET request to edit size information and passes the raw MtopResponse
 * straight to the listener. No response class is registered, so the baseOutDo argument of
 * onSuccess is ignored. Callers read the result from the response object itself.
 */
package com.taobao.android.detail.sdk.request.size;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class TBEditSizeClient extends AbsMtopRequestClient<TBEditSizeRequestParams, MtopResponse> {

    private static final String TAG = "TBEditSizeClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(false);
        // Unlike the other clients in this package tree, this one requires a session, which fits a
        // call that edits user data.
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // When the listener reference yields null, the result is dropped without any logging.
        com.taobao.android.trade.boost.request.mtop.RequestListener<MtopResponse> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            return;
        }
        try {
            // The whole MtopResponse is forwarded, so the listener must parse the data itself.
            requestListener.onSuccess(mtopResponse);
        } catch (Throwable e) {
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Called without a class argument, so no typed output object is built for onSuccess.
        remoteBusiness.startRequest();
    }

    @Override
    protected String getApiName() {
        return "mtop.mysize.MysizeUserDataService4TBApp.editSizeInfo";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }
}
