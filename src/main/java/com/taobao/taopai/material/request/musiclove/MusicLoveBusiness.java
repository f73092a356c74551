/*
 * Sends a single music "love" request over MTOP and reports the outcome to a MusicLoveCallback.
 * The constructor turns caching off, so only requestNet does real work. It copies the fields of
 * MusicLoveParams into a MusicLoveRequest, registers this object as the listener and starts the
 * call. The result then arrives in onSuccess, onError or onSystemError; each one runs the
 * superclass handling first and then notifies the callback.
 */
package com.taobao.taopai.material.request.musiclove;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorReporter;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicLoveBusiness extends BaseMaterialBusiness<Object> {
    private static final String TAG = "MusicLove";
    private RemoteBusiness mRemoteBusiness;
    private MusicLoveCallback mListener;
    private MusicLoveParams mParams;

    public MusicLoveBusiness(MusicLoveParams params, MusicLoveCallback listener) {
        super(params);
        this.mParams = params;
        this.mListener = listener;
        // Caching is turned off for this request, and the cache hooks below match that by
        // returning null or doing nothing.
        this.mParams.setUseCache(false);
    }

    @Override
    protected String getUtRequestKey() {
        return "music_love";
    }

    @Override
    protected String getCacheFilePath() {
        return null;
    }

    @Override
    protected Object parseCacheData(String data) {
        return null;
    }

    @Override
    protected void handleCacheLoaded(Object o) {

    }

    @Override
    public void requestNet() {
        MusicLoveRequest request = new MusicLoveRequest();
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVer());
        request.setId(mParams.getId());
        request.setVendorType(mParams.getVendorType());
        // The built request is kept so that cancel can abort it; until requestNet has run the
        // field is null and cancel does nothing.
        mRemoteBusiness = RemoteBusiness.build(request);
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicLoveResponse.class);
    }

    @Override
    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onSuccess(int requestId, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        super.onSuccess(requestId, response, baseOutDo, o);
        // The superclass handling above still runs when no listener is set; only the callback is
        // skipped.
        if (this.mListener == null) {
            return;
        }
        // A null response fails with a fixed code. A non-null response succeeds only if the body
        // parsed as MusicLoveResponse; otherwise it fails with the server's retCode.
        if (response == null) {
            mListener.onFailure("success_response_null", "");
        } else if (baseOutDo instanceof MusicLoveResponse) {
            mListener.onLoaded();
        } else {
            mListener.onFailure(response.getRetCode(), "success data == null," + response.toString());
        }
    }

    @Override
    public void onSystemError(int requestId, MtopResponse response, Object obj) {
        super.onSystemError(requestId, response, obj);
        // Both error paths hand the listener, the response and a code string specific to that path
        // to MaterialErrorReporter.
        MaterialErrorReporter.notifyError(this.mListener, response, "system_error_response_null");
    }

    @Override
    public void onError(int requestId, MtopResponse response, Object obj) {
        super.onError(requestId, response, obj);
        MaterialErrorReporter.notifyError(this.mListener, response, "error_response_null");
    }

}
