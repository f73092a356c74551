/*
 * Requests a media list from the mtop.gohigh.media.queryMediaList API by filling in the hooks of
 * AbsMtopRequestClient: a GET call, version 1.0, that needs ecode and a session. sendRequest
 * starts the call with MusicListLikeResponse as the parse target, and onSuccess clears
 * isRequesting and passes that response's data model to a listener.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListRequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import tb.AppLog;

public class MusicListLikeBusiness extends AbsMtopRequestClient<MusicLoveListRequest, MusicListLikeModel> {

    private static final String TAG = "DataService";

    public MusicListLikeBusiness() {
    }

    @Override
    public void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public String getApiName() {
        return "mtop.gohigh.media.queryMediaList";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }


    @Override
    public void sendRequest(RemoteBusiness remoteBusiness) {
        // Starts through the inherited mRemoteBusiness field rather than the parameter, and the
        // body is parsed into MusicListLikeResponse.
        mRemoteBusiness.startRequest(MusicListLikeResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
        isRequesting = false;
        MusicListLikeResponse params = baseOutDo != null ? (MusicListLikeResponse) baseOutDo : null;
        // Prefers the listener from getListener and falls back to mRequestListenerRef only when
        // that is null; with neither, the result is dropped.
        RequestListener<MusicListLikeModel> listener = getListener();
        if (null == listener) {
            listener = mRequestListenerRef.get();
        }
        if (null == listener) {
            return;
        }
        // A null response object still reaches the listener as onSuccess(null), and anything the
        // listener throws is logged, not rethrown.
        try {
            if (null == params) {
                listener.onSuccess(null);
            } else {
                listener.onSuccess(params.getData());
            }
        } catch (Throwable e) {
            AppLog.e(TAG, "Call onSuccess exception", e);
        }
    }
}
