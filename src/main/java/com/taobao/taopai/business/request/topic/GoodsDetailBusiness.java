/*
 * Fetches goods detail data over MTOP and hands the parsed model to a listener. The overrides here
 * give the base client the API name and version, switch the request to GET, and turn off the ecode
 * and session flags. sendRequest then starts the call with GoodsDetailResponse as the output type.
 * onSuccess receives that parsed object, clears the isRequesting flag and passes its data to the
 * listener. Every method first checks the static $ipChange hook, and when a hot patch has set it,
 * forwards its arguments there instead of running its own body.
 */
package com.taobao.taopai.business.request.topic;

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

public class GoodsDetailBusiness extends AbsMtopRequestClient<GoodsDetailParams, GoodsDetailModel> {
    /**
     * Hot-patch hook; while it is null, each method below runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DataService";

    @Override
    public String getApiName() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return "mtop.taobao.detail.getdetail";
        }
        return (String) ipChange.ipc$dispatch("getApiName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getApiVersion() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return "6.0";
        }
        return (String) ipChange.ipc$dispatch("getApiVersion.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setupRemoteBusiness.(Lcom/taobao/tao/remotebusiness/RemoteBusiness;)V", new Object[]{this, remoteBusiness});
            return;
        }
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void setupMtopRequest(MtopRequest mtopRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setupMtopRequest.(Lmtopsdk/mtop/domain/MtopRequest;)V", new Object[]{this, mtopRequest});
            return;
        }
        // Running the inherited setup first means these two flags are applied after it, so they
        // override whatever it set for them.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    public void sendRequest(RemoteBusiness remoteBusiness) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendRequest.(Lcom/taobao/tao/remotebusiness/RemoteBusiness;)V", new Object[]{this, remoteBusiness});
            return;
        }
        // Starts the inherited mRemoteBusiness field, not the argument, and names
        // GoodsDetailResponse as the class to parse into, which is the type onSuccess casts to.
        this.mRemoteBusiness.startRequest(GoodsDetailResponse.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, obj});
            return;
        }
        // Cleared before anything else, so the flag drops even when no listener remains or the
        // listener throws.
        this.isRequesting = false;
        // A missing output object is not an error here: it reaches the listener as
        // onSuccess(null).
        GoodsDetailResponse goodsDetailResponse = baseOutDo != null ? (GoodsDetailResponse) baseOutDo : null;
        // If the reference yields null, no one is waiting and the result is dropped silently.
        RequestListener<GoodsDetailModel> requestListener = this.mRequestListenerRef.get();
        if (requestListener != null) {
            try {
                if (goodsDetailResponse == null) {
                    requestListener.onSuccess(null);
                    return;
                }
                requestListener.onSuccess(goodsDetailResponse.getData());
            } catch (Throwable th) {
                AppLog.e(TAG, "Call onSuccess exception", th);
            }
        }
    }

    // Lets hot patches call the superclass implementation.
    public static Object ipc$super(GoodsDetailBusiness goodsDetailBusiness, String str, Object... objArr) throws InstantReloadException {
        // Only one method name is routed: the one whose hash matches forwards its first argument
        // to the inherited setupMtopRequest, and any other name throws InstantReloadException.
        if (str.hashCode() != 1384478442) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    str, Integer.valueOf(str.hashCode()), "com/taobao/taopai/business/request/topic/GoodsDetailBusiness"));
        }
        goodsDetailBusiness.super$setupMtopRequest((MtopRequest) objArr[0]);
        return null;
    }

    private void super$setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
    }
}
