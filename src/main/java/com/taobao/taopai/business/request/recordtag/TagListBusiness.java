/*
 * Fetches a tag list over MTOP and hands it to a RequestListener. The base request client drives
 * the calls: setupRemoteBusiness fixes the HTTP method, sendRequest starts the call with
 * TagListResponse as the reply type, and onSuccess unwraps that reply into a TagListModel for the
 * listener, while errors go to the base handlers. Every method first checks the static $ipChange
 * hook; when one is installed, the call is forwarded to it by signature string and the body below
 * is skipped. ipc$super lets that hook reach the base-class error handlers.
 */
package com.taobao.taopai.business.request.recordtag;

import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.RequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class TagListBusiness extends AbsMtopRequestClient<TagListParams, TagListModel> {

    /**
     * Shared by all instances; while it is null every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DataService";


    @Override
    public void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setupRemoteBusiness.(Lcom/taobao/tao/remotebusiness/RemoteBusiness;)V", new Object[]{this, remoteBusiness});
            return;
        }
        // The tag list is requested with GET.
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void sendRequest(RemoteBusiness remoteBusiness) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("sendRequest.(Lcom/taobao/tao/remotebusiness/RemoteBusiness;)V", new Object[]{this, remoteBusiness});
            return;
        }
        // Passing TagListResponse.class makes the reply arrive as that type, which the cast in
        // onSuccess relies on.
        mRemoteBusiness.startRequest(TagListResponse.class);
    }

    @Override
    public void onSuccess(final int requestContext, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestContext), mtopResponse, baseOutDo, o});
            return;
        }
        // Cleared before the listener check, so the client counts as idle even when nobody is left
        // to notify.
        isRequesting = false;
        final TagListResponse tagListResponse = (baseOutDo != null ? (TagListResponse) baseOutDo : null);
        RequestListener<TagListModel> requestListenerRef = mRequestListenerRef.get();
        // If the base class no longer yields a listener, the result is dropped without any
        // callback.
        if (requestListenerRef == null) {
            return;
        }
        try {
            // A reply with no body is still reported as success, with null, so listeners must
            // accept a null model.
            if (tagListResponse == null) {
                requestListenerRef.onSuccess(null);
                return;
            }
            requestListenerRef.onSuccess(tagListResponse.getData());
        } catch (Throwable e) {
            Log.e("DataService", "Call onSuccess exception", e);
        }
    }

    @Override
    public void onError(int requestContext, MtopResponse mtopResponse, Object o) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestContext), mtopResponse, o});
        } else {
            // Without a hook, error handling is left entirely to the base class; onSystemError
            // does the same.
            super.onError(requestContext, mtopResponse, o);
        }
    }

    @Override
    public void onSystemError(int requestContext, MtopResponse mtopResponse, Object o) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestContext), mtopResponse, o});
        } else {
            super.onSystemError(requestContext, mtopResponse, o);
        }
    }

    /**
     * Routes a hook's request for a base-class method to the private super$ helpers, chosen by the
     * name's hashCode. The value tested first selects onSystemError and the second selects
     * onError; any other name throws InstantReloadException with the name and its hash. Arguments
     * arrive in order as the request context number, the MtopResponse and the extra object.
     */
    public static Object ipc$super(TagListBusiness business, String s, Object... os) throws InstantReloadException {
        int hashCode = s.hashCode();
        if (hashCode != -743105213) {
            if (hashCode != -662674828) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()),
                        "com/taobao/taopai/business/request/recordtag/TagListBusiness"));
            }
            business.super$onError(((Number) os[0]).intValue(), (MtopResponse) os[1], os[2]);
            return null;
        }
        business.super$onSystemError(((Number) os[0]).intValue(), (MtopResponse) os[1], os[2]);
        return null;
    }

    @Override
    public String getApiName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getApiName.()Ljava/lang/String;", new Object[]{this});
        }
        // MTOP API name that this client reports for the request; getApiVersion pairs it with
        // version 1.0.
        return "mtop.alibaba.tspeditor.videomaterial.taopai.tag";
    }

    @Override
    public String getApiVersion() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getApiVersion.()Ljava/lang/String;", new Object[]{this});
        }
        return "1.0";
    }

    /**
     * A super call can only be made from inside the subclass, so ipc$super reaches the base
     * handlers through these helpers.
     */
    private void super$onError(int p0, MtopResponse p1, Object p2) {
        super.onError(p0, p1, p2);
    }

    private void super$onSystemError(int p0, MtopResponse p1, Object p2) {
        super.onSystemError(p0, p1, p2);
    }
}
