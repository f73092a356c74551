// Stand-in for the detail SDK's request base (com.taobao.android.detail.core.request): builds one
// mtop request from the params, sends it, and hands a success to onSuccess and any other answer to
// the listener's onFailure.
package com.taobao.android.detail.core.request;

import android.content.Context;

import com.taobao.android.detail.sdk.request.ParamMapSource;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

public abstract class MtopBuilderRequestClient<P extends ParamMapSource, R> implements MtopCallback.MtopFinishListener {

    protected P mParams;
    protected WeakReference<MtopRequestListener<R>> mRequestListenerRef;
    protected MtopBuilder mtopBuilder;

    /** requestType names the caller's kind of load; the stand-in sends every kind alike. */
    public MtopBuilderRequestClient(Context context, P params, String requestType, MtopRequestListener<R> listener) {
        mParams = params;
        mRequestListenerRef = new WeakReference<MtopRequestListener<R>>(listener);
        MtopRequest request = new MtopRequest();
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
        if (params != null) {
            request.setData(ReflectUtil.converMapToDataStr(params.toMap()));
        }
        mtopBuilder = new MtopBuilder(request).addListener(this);
    }

    public abstract String getApiName();

    public abstract String getApiVersion();

    /** The gateway unit that serves the API; the server stand-in serves every unit alike. */
    public abstract String getUnitStrategy();

    public void execute() {
        mtopBuilder.asyncRequest();
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object context) {
        MtopResponse response = event.getMtopResponse();
        if (response != null && response.isApiSuccess()) {
            onSuccess(response);
            return;
        }
        MtopRequestListener<R> listener = mRequestListenerRef.get();
        if (listener != null) {
            listener.onFailure(response);
        }
    }

    public abstract void onSuccess(MtopResponse response);
}
