/*
 * Calls mtop.tmall.hk.seller.endorsement.getShopEndorsement, version 1.0, as a GET with ecode and
 * session off, and delivers an EndorsementResult to the listener. sendRequest names
 * EndorsementResultOutDo_ as the class RemoteBusiness parses the reply into, and onSuccess casts
 * back to that class. The two must stay in step or the cast fails.
 */
package com.taobao.android.detail.sdk.request.endorsement;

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
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        // The ecode and session flags come after the super call, so they override anything the
        // base setup wrote.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object data) {
        // Cleared first, so the flag resets even if the listener reference has already been
        // cleared and the method returns early.
        isRequesting = false;
        EndorsementResultOutDo_ result = null;
        if (baseOutDo != null) {
            result = (EndorsementResultOutDo_) baseOutDo;
        }
        RequestListener<EndorsementResult> mRequestListener = mRequestListenerRef.get();
        // With no listener left, the parsed result is simply discarded.
        if (mRequestListener == null) {
            return;
        }
        try {
            // A missing body is still reported as a success carrying null rather than as an error.
            if (result == null) {
                mRequestListener.onSuccess(null);
            } else {
                mRequestListener.onSuccess(result.getData());
            }
        } catch (Throwable throwable) {
            // Listener exceptions are caught here so a faulty callback cannot break the response
            // handling.
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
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
