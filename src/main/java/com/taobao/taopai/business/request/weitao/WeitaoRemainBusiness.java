/*
 * Sends a GET request to the mtop API "mtop.media.video.extend", version 1.0, with the ecode and
 * session flags set, and expects the reply as a WeitaoRemainResponse. On success it clears
 * isRequesting, casts the parsed body and passes its data to the listener held in
 * mRequestListenerRef. Errors and system errors are handled by the base class, and this class only
 * adds debug logging.
 */
package com.taobao.taopai.business.request.weitao;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.RequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.Logger5;

public class WeitaoRemainBusiness extends AbsMtopRequestClient<WeitaoRemainParams, WeitaoRemainModel> {

    private static final String TAG = "WeitaoRemainBusiness";

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mMtopRequest) {
        // Keeps the base class's request setup, then marks the request as needing ecode and a
        // session.
        super.setupMtopRequest(mMtopRequest);
        mMtopRequest.setNeedEcode(true);
        mMtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness business) {
        // Names WeitaoRemainResponse as the class the reply is parsed into, which is why onSuccess
        // can cast baseOutDo to that type.
        mRemoteBusiness.startRequest(WeitaoRemainResponse.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        Logger5.debug(TAG, "onSuccess: ");
        // Cleared before the listener lookup, so the flag is reset even when no listener remains
        // to be told.
        isRequesting = false;
        WeitaoRemainResponse response = null;
        if (baseOutDo != null) {
            response = (WeitaoRemainResponse)baseOutDo;
        }
        RequestListener<WeitaoRemainModel> listener = mRequestListenerRef.get();
        // If the listener is gone, the result is dropped without any callback.
        if (listener == null) {
            return;
        }

        try {
            // A missing body is still reported as a success, with null data.
            if (response == null) {
                listener.onSuccess(null);
                return;
            }
            WeitaoRemainModel data = response.getData();
            listener.onSuccess(data);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger5.errorWithCause(TAG, "onSuccess: errpr", throwable);
        }

    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // Error handling is left to the base class.
        super.onError(i, mtopResponse, o);
        Logger5.debug(TAG, "onError: ");
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        super.onSystemError(i, mtopResponse, o);
        Logger5.debug(TAG, "onSystemError: ");
    }

    @Override
    protected String getApiName() {
        return "mtop.media.video.extend";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
