/*
 * Sends the like request for a music item over MTOP and hands the parsed MusicLikeModel to a
 * listener. setupRemoteBusiness and setupMtopRequest configure a GET request that needs encoding
 * and a session, and sendRequest starts it with MusicLikeResponse as the type to parse into.
 * getApiName and getApiVersion supply the endpoint and version. onSuccess clears isRequesting,
 * finds a listener, and passes it the response data, or null when there is no body.
 */
package com.taobao.taopai.business.music2.request.like;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.material.request.musiclove.MusicLoveRequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import tb.AppLog;

public class MusicLikeBusiness extends AbsMtopRequestClient<MusicLoveRequest, MusicLikeModel> {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DataService";

    @Override
    public void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setupRemoteBusiness.(Lcom/taobao/tao/remotebusiness/RemoteBusiness;)V", new Object[]{this, remoteBusiness});
        } else {
            remoteBusiness.reqMethod(MethodEnum.GET);
        }
    }

    @Override
    public void setupMtopRequest(MtopRequest request) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setupMtopRequest.(Lmtopsdk/mtop/domain/MtopRequest;)V", new Object[]{this, request});
            return;
        }
        // The base setup runs first, so these two flags are applied on top of whatever it sets.
        super.setupMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    public void sendRequest(RemoteBusiness remoteBusiness) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendRequest.(Lcom/taobao/tao/remotebusiness/RemoteBusiness;)V", new Object[]{this, remoteBusiness});
        } else {
            // Starts the field mRemoteBusiness; the response class given here is the type
            // onSuccess later casts baseOutDo to, so the two must match.
            mRemoteBusiness.startRequest(MusicLikeResponse.class);
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, baseOutDo, o});
            return;
        }
        // Cleared before the listener lookup, so it is reset even when no listener is found.
        this.isRequesting = false;
        MusicLikeResponse data = baseOutDo != null ? (MusicLikeResponse) baseOutDo : null;
        // The listener from getListener wins; the object held in mRequestListenerRef is used only
        // when that is null.
        RequestListener<MusicLikeModel> listener = getListener();
        if (listener == null) {
            listener = this.mRequestListenerRef.get();
        }
        // With neither listener available, the result is dropped without any callback.
        if (listener == null) {
            return;
        }
        try {
            // A null baseOutDo reaches the listener as onSuccess(null), so listeners must treat
            // null as success with no data.
            if (data == null) {
                listener.onSuccess(null);
            } else {
                listener.onSuccess(data.getData());
            }
        } catch (Throwable e) {
            AppLog.e("DataService", "Call onSuccess exception", e);
        }
    }


    @Override
    public String getApiName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getApiName.()Ljava/lang/String;", new Object[]{this});
        }
        return "mtop.gohigh.media.likeMedia";
    }

    @Override
    public String getApiVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getApiVersion.()Ljava/lang/String;", new Object[]{this});
        }
        return "1.0";
    }
}
