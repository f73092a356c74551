/*
 * Sets up a GET call and hands the ShareThenAwardModel from its response to a listener. The setup
 * hooks configure the request without the ecode and session flags. sendRequest names the response
 * class that onSuccess casts baseOutDo to. onSuccess resets isRequesting and then passes either
 * the data or null to the listener.
 */
package com.taobao.android.detail.sdk.request.share;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ShareThenAwardClient extends AbsMtopRequestClient<Object, ShareThenAwardModel> {

    private static final String TAG = "ShareThenAwardClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Both flags are forced off after the superclass setup, so this call carries no session,
        // unlike the size-editing client.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // This is reset before the listener lookup, so the flag is cleared even when no listener
        // remains.
        isRequesting = false;
        // The cast is valid because sendRequest registers ShareThenAwardModelOutDo_.class. A
        // missing body is reported as onSuccess(null).
        ShareThenAwardModelOutDo_ resp = baseOutDo != null ? (ShareThenAwardModelOutDo_) baseOutDo : null;
        RequestListener<ShareThenAwardModel> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            return;
        }
        // Listener exceptions are caught and logged here instead of escaping into the callback
        // thread.
        try {
            if (resp == null) {
                requestListener.onSuccess(null);
            } else {
                requestListener.onSuccess(resp.getData());
            }
        } catch (Throwable e) {
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // This must stay in step with the cast in onSuccess.
        remoteBusiness.startRequest(ShareThenAwardModelOutDo_.class);
    }

    @Override
    protected String getApiName() {
        return "mtop.alimama.moon.earned.consumer.beforepublish";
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
