/*
 * Sets up a GET call for a multi-order query and delivers the unwrapped RightListModel to a
 * listener. The two setup hooks shape the request. sendRequest fixes the response class that
 * onSuccess later casts to. onSuccess clears isRequesting before it looks up the listener.
 */
package com.taobao.android.detail.sdk.request.rights;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class RightListRequestClient extends AbsMtopRequestClient<RightListRequestParams, RightListModel> {

    private static final String TAG = "RightListRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Setting both flags off after the superclass setup overrides whatever values the base
        // class gave them.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // This is cleared first, so the client counts as idle even when no listener is left to
        // notify.
        isRequesting = false;
        // The cast holds only because sendRequest passes RightListModelOutDo_.class. A null body
        // becomes a null model rather than an exception.
        RightListModelOutDo_ resp = baseOutDo != null ? (RightListModelOutDo_)baseOutDo : null;
        RequestListener<RightListModel> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            return;
        }
        // Any throwable from the listener is logged and swallowed, so it never reaches the network
        // callback that invoked onSuccess.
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
        // The class given here decides the runtime type of baseOutDo in onSuccess, so changing one
        // means changing the other.
        remoteBusiness.startRequest(RightListModelOutDo_.class);
    }

    @Override
    protected String getApiName() {
        return "mtop.order.query.multiorderservice";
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
