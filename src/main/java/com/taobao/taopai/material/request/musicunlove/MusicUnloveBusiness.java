/*
 * Takes one song out of the user's favourites and reports the outcome to a MusicUnloveListener.
 * requestNet copies the business line, scene, client version, music id and vendor type from the
 * params into a MusicUnloveRequest. It starts the request with MusicLoveResponse as the parse
 * class, and any answer parsed into that type counts as success. Both kinds of error go through
 * MaterialErrorReporter.
 */
package com.taobao.taopai.material.request.musicunlove;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorReporter;
import com.taobao.taopai.material.request.musiclove.MusicLoveResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Takes a song out of the user's favourites; never kept in the cache.
 */
public class MusicUnloveBusiness extends BaseMaterialBusiness<Object> {
    private final MusicUnloveParams mParams;
    private final MusicUnloveListener mListener;

    public MusicUnloveBusiness(MusicUnloveParams params, MusicUnloveListener listener) {
        super(params);
        mParams = params;
        mListener = listener;
        // The constructor writes false into the cache flag of the given params object itself.
        mParams.setUseCache(false);
    }

    @Override
    public void requestNet() {
        MusicUnloveRequest request = new MusicUnloveRequest();
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVer());
        request.setId(mParams.getMusicId());
        request.setVendorType(mParams.getVendorType());
        // Unlike MusicListBusiness.start, this sets no timeout, so the params' timeout is not
        // applied.
        remote = RemoteBusiness.build(request);
        remote.registeListener(this);
        remote.startRequest(MusicLoveResponse.class);
    }

    @Override
    protected String getUtRequestKey() {
        return "music_unlove";
    }

    @Override
    public void onSuccess(int requestId, MtopResponse response, BaseOutDo outDo, Object o) {
        super.onSuccess(requestId, response, outDo, o);
        // With a null listener the success callback does nothing; the error paths also skip a null
        // listener because MaterialErrorReporter checks for it.
        if (mListener == null) {
            return;
        }
        if (response == null) {
            mListener.onFailure("success_response_null", "");
        } else if (outDo instanceof MusicLoveResponse) {
            mListener.onUnloved();
        } else {
            mListener.onFailure(response.getRetCode(), "success data == null," + response.toString());
        }
    }

    @Override
    public void onSystemError(int requestId, MtopResponse response, Object o) {
        super.onSystemError(requestId, response, o);
        MaterialErrorReporter.report(mListener, response, "system_error_response_null");
    }

    @Override
    public void onError(int requestId, MtopResponse response, Object o) {
        super.onError(requestId, response, o);
        MaterialErrorReporter.report(mListener, response, "error_response_null");
    }
}
