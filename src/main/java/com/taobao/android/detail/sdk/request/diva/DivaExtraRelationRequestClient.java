/*
 * Calls the mtop.taobao.diva.extra.relation.query API, version 1.0, as a GET with ecode and
 * session turned off, and passes the parsed DivaExtraRelation to the listener. The setup overrides
 * shape the request, sendRequest has RemoteBusiness parse the reply into DivaExtraRelationOutDo_,
 * and onSuccess unwraps that object's data.
 */
package com.taobao.android.detail.sdk.request.diva;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class DivaExtraRelationRequestClient extends AbsMtopRequestClient<DivaExtraRelationRequest, DivaExtraRelation> {


    private static final String TAG = "DivaExtraRelationRequestClient";


    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        // The two flags are set after the super call so they are the last values written, whatever
        // the base setup assigns.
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
        // The busy flag is cleared before the listener check, so it is reset even when the
        // listener is gone and the result is dropped.
        isRequesting = false;
        DivaExtraRelationOutDo_ result = null;
        if (baseOutDo != null) {
            result = (DivaExtraRelationOutDo_) baseOutDo;
        }
        RequestListener<DivaExtraRelation> mRequestListener = mRequestListenerRef.get();
        if (mRequestListener == null) {
            return;
        }
        try {
            // A reply with no body still reaches the listener as onSuccess(null), so listeners
            // must cope with success without data.
            if (result == null) {
                mRequestListener.onSuccess(null);
            } else {
                mRequestListener.onSuccess(result.getData());
            }
        } catch (Throwable throwable) {
            // Anything the listener throws is logged and swallowed, so it never escapes into the
            // network callback.
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        remoteBusiness.startRequest(DivaExtraRelationOutDo_.class);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.diva.extra.relation.query";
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
