/*
 * Fetches one video template's details over MTOP and delivers them as a TempDetailModel to a
 * RequestListener. The base client calls setupRemoteBusiness and setupMtopRequest to configure the
 * call. sendRequest then starts it with TempDetailRes as the reply type, and onSuccess unwraps the
 * reply. Error callbacks are left to the base class, and each method defers to the static
 * $ipChange hook when one is set.
 */
package com.taobao.taopai.business.request.template;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.RequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import tb.AppLog;

public class TempDetailBuz extends AbsMtopRequestClient<TempDetailParams, TempDetailModel> {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DataService";


    @Override
    public void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setupRemoteBusiness.(Lcom/taobao/tao/remotebusiness/RemoteBusiness;)V", new Object[]{this, remoteBusiness});
            return;
        }
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void setupMtopRequest(MtopRequest mtopRequest) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setupMtopRequest.(Lmtopsdk/mtop/domain/MtopRequest;)V", new Object[]{this, mtopRequest});
            return;
        }
        // The base setup runs first, then this request is marked as needing ecode and a session;
        // the GET method comes from setupRemoteBusiness.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    public void sendRequest(RemoteBusiness remoteBusiness) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("sendRequest.(Lcom/taobao/tao/remotebusiness/RemoteBusiness;)V", new Object[]{this, remoteBusiness});
            return;
        }
        // TempDetailRes.class is the type the reply is read into, matching the cast in onSuccess.
        mRemoteBusiness.startRequest(TempDetailRes.class);
    }

    @Override
    public void onSuccess(final int requestContext, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestContext), mtopResponse, baseOutDo, o});
            return;
        }
        // Reset before anything else, so a missing listener or a null reply still leaves the
        // client idle.
        isRequesting = false;
        final TempDetailRes tempDetailRes = (baseOutDo != null ? (TempDetailRes) baseOutDo : null);
        RequestListener<TempDetailModel> requestListenerRef = mRequestListenerRef.get();
        if (requestListenerRef == null) {
            return;
        }
        try {
            // An empty reply reaches the listener as onSuccess(null), not as an error.
            if (tempDetailRes == null) {
                requestListenerRef.onSuccess(null);
                return;
            }
            requestListenerRef.onSuccess(tempDetailRes.getData());
        } catch (Throwable e) {
            // A failing listener is logged through AppLog and its exception goes no further.
            AppLog.e("DataService", "Call TempDetailBuz exception", e);
        }
    }

    /**
     * Only setupMtopRequest is reachable through this bridge, since it is the one base method with
     * a super$ helper here; any other name throws InstantReloadException.
     */
    public static Object ipc$super(TempDetailBuz buz, String s, Object... os) throws InstantReloadException {
        if (s.hashCode() != 1384478442) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()), "com/taobao/taopai/business/request/template/TempDetailBuz"));
        }
        buz.super$setupMtopRequest((MtopRequest) os[0]);
        return null;
    }

    @Override
    public String getApiName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getApiName.()Ljava/lang/String;", new Object[]{this});
        }
        // Template-detail API name, used with version 1.0.
        return "mtop.alibaba.tspeditor.videotemplate.get";
    }

    @Override
    public String getApiVersion() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getApiVersion.()Ljava/lang/String;", new Object[]{this});
        }
        return "1.0";
    }

    private void super$setupMtopRequest(MtopRequest p0) {
        super.setupMtopRequest(p0);
    }
}
