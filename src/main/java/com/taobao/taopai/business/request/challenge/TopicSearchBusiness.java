/*
 * Runs the topic search query as a GET request and delivers the reply to a listener as a
 * TopicSearchModel. It uses the RemoteBusiness, isRequesting flag and listener reference inherited
 * from AbsMtopRequestClient. setupRemoteBusiness sets the method, sendRequest starts the call
 * naming TopicSearchResponse as the reply class, and onSuccess casts back to that class and
 * unwraps its data. Error callbacks defer to the base class, which ipc$super can also reach by
 * name.
 */
package com.taobao.taopai.business.request.challenge;

import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.RequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class TopicSearchBusiness extends AbsMtopRequestClient<TopicSearchParams, TopicSearchModel> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DataService";

    @Override
    public void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        // As in each method of this class, a non-null IpChange in $ipChange receives the call
        // through ipc$dispatch with the signature and boxed arguments instead of the local body.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            remoteBusiness.reqMethod(MethodEnum.GET);
        } else {
            ipChange.ipc$dispatch("setupRemoteBusiness.(Lcom/taobao/tao/remotebusiness/RemoteBusiness;)V", new Object[]{this, remoteBusiness});
        }
    }

    @Override
    public void sendRequest(RemoteBusiness remoteBusiness) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Ignores the argument and starts the inherited mRemoteBusiness. TopicSearchResponse
            // must match the cast in onSuccess.
            this.mRemoteBusiness.startRequest(TopicSearchResponse.class);
        } else {
            ipChange.ipc$dispatch("sendRequest.(Lcom/taobao/tao/remotebusiness/RemoteBusiness;)V", new Object[]{this, remoteBusiness});
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reset before notifying, so the client reads as idle by the time the listener runs.
            this.isRequesting = false;
            TopicSearchResponse topicSearchResponse = null;
            // A missing body becomes a null model for the listener rather than a skipped call. A
            // body of another type fails this cast before the try block is reached.
            if (baseOutDo != null) {
                topicSearchResponse = (TopicSearchResponse) baseOutDo;
            }
            // A listener that is no longer held means the result is discarded without any log.
            RequestListener<TopicSearchModel> requestListener = this.mRequestListenerRef.get();
            if (requestListener != null) {
                // Listener failures are caught and logged with the DataService tag, keeping them
                // out of the network callback.
                try {
                    if (topicSearchResponse == null) {
                        requestListener.onSuccess(null);
                    } else {
                        requestListener.onSuccess(topicSearchResponse.getData());
                    }
                } catch (Throwable th) {
                    Log.e(TAG, "Call onSuccess exception", th);
                }
            }
        } else {
            ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, obj});
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Delegates entirely to the base class; onSystemError below works the same way.
            super.onError(i, mtopResponse, obj);
        } else {
            ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, obj});
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onSystemError(i, mtopResponse, obj);
        } else {
            ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, obj});
        }
    }

    /**
     * Routes a method name by its hashCode: -662674828 runs super$onError and -743105213 runs
     * super$onSystemError, with objArr[0] unboxed to the int code and objArr[1] cast to
     * MtopResponse. Any other name raises InstantReloadException with the name, its hash and this
     * class path. Null is returned because both targets return nothing.
     */
    public static Object ipc$super(TopicSearchBusiness topicSearchBusiness, String str, Object... objArr) throws InstantReloadException {
        int hashCode = str.hashCode();
        if (hashCode != -743105213) {
            if (hashCode != -662674828) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        str, Integer.valueOf(str.hashCode()),
                        "com/taobao/taopai/business/request/challenge/TopicSearchBusiness"));
            }
            topicSearchBusiness.super$onError(((Number) objArr[0]).intValue(), (MtopResponse) objArr[1], objArr[2]);
            return null;
        }
        topicSearchBusiness.super$onSystemError(((Number) objArr[0]).intValue(), (MtopResponse) objArr[1], objArr[2]);
        return null;
    }

    @Override
    public String getApiName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Fixed API name for the topic search; the version returned below is 1.0.
            return "mtop.gohigh.topic.searchTopic";
        }
        return (String) ipChange.ipc$dispatch("getApiName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getApiVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "1.0";
        }
        return (String) ipChange.ipc$dispatch("getApiVersion.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Instance bridges to the base implementations, needed because the static ipc$super cannot
     * call super on the instance it is given.
     */
    private void super$onError(int i, MtopResponse mtopResponse, Object obj) {
        super.onError(i, mtopResponse, obj);
    }

    private void super$onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        super.onSystemError(i, mtopResponse, obj);
    }
}
