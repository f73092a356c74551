/*
 * Configures a GET call to the shop endorsement API and passes its decoded data to a listener.
 * These overrides are hooks for AbsMtopRequestClient. setupMtopRequest and setupRemoteBusiness
 * shape the call. sendRequest starts it and has the reply parsed into EndorsementResultOutDo_.
 * onSuccess unwraps that object's data for the registered RequestListener.
 */
package com.taobao.android.detail.core.request.endorsement;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class EndorsementRequestClient extends AbsMtopRequestClient<EndorsementRequestParams, EndorsementResult> {

    private static final String TAG = "EndorsementRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        // Neither ecode nor session is requested here, unlike the ISV and JHS join and remind
        // clients, which set both to true.
        request.setNeedEcode(false);
        request.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
        // The in-flight flag is cleared first, so it is reset even when no listener is left to
        // notify.
        isRequesting = false;
        // A null result object is still reported below as a success with null data rather than
        // being dropped.
        EndorsementResultOutDo_ resultOutDo_ = mtopBaseOutDo != null ? (EndorsementResultOutDo_) mtopBaseOutDo : null;
        RequestListener<EndorsementResult> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        // Any exception thrown by the listener is caught and logged, so it never reaches the code
        // that invoked onSuccess.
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
        // Passing the OutDo class makes the reply arrive as an EndorsementResultOutDo_, which is
        // what onSuccess casts mtopBaseOutDo to.
        remoteBusiness.startRequest(EndorsementResultOutDo_.class);
    }

    @Override
    protected String getApiName() {
        return "mtop.tmall.hk.seller.endorsement.getShopEndorsement";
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
