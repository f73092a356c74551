package com.taobao.tphome.detail.request;

import android.content.Context;

import com.taobao.android.detail.core.request.MtopRequestListener;
import com.taobao.android.detail.core.utils.DetailLog;
import com.taobao.android.detail.sdk.request.main.DetailMainRequestParams;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import app.support.DetailMonitor;
import app.support.DetailPerfTracker;
import app.support.DetailTimeRecorder;

/**
 * Client for the main detail API through RemoteBusiness. On success the body string goes to the
 * listener; a missing body and every error go to onFailure.
 */
public class OptimizeMainBusinessRequestClient implements IRemoteBaseListener {

    private static final String TAG = "MainBusinessRequestClient";

    private static final String API_NAME = "mtop.taobao.detail.getDetail";
    private static final String API_VERSION = "6.0";

    public Context mContext;

    protected RemoteBusiness mRemoteBusiness;

    protected WeakReference<MtopRequestListener<String>> mRequestListenerRef;

    /**
     * requestType names the caller's kind of load; every kind is sent alike.
     */
    public OptimizeMainBusinessRequestClient(Context context, DetailMainRequestParams params, String requestType, MtopRequestListener<String> listener) {
        this.mContext = context;
        this.mRequestListenerRef = new WeakReference<MtopRequestListener<String>>(listener);

        MtopRequest request = new MtopRequest();
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
        if (params != null) {
            request.setData(ReflectUtil.converMapToDataStr(params.toMap()));
        }
        mRemoteBusiness = RemoteBusiness.build(request).registeListener(this);
    }

    public String getApiName() {
        return API_NAME;
    }

    public String getApiVersion() {
        return API_VERSION;
    }

    /**
     * Timing starts after the request is sent. onSuccess and onError end the same "mMtop" key.
     */
    public void execute() {
        mRemoteBusiness.startRequest();
        DetailTimeRecorder.start(mContext, "mMtop", "主接口Mtop时间");
        DetailPerfTracker.onMainRequestStart();
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object reqContext) {
        DetailTimeRecorder.end(mContext, "mMtop");
        byte[] bytes = response.getBytedata();
        String resultString = bytes != null ? new String(bytes) : null;
        MtopRequestListener<String> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            DetailLog.d(TAG, "mRequestListenerRef == null");
            DetailMonitor.reportException(mContext, new Throwable("mRequestListenerRef == null"));
            return;
        }
        if (resultString == null) {
            requestListener.onFailure(response);
        } else {
            requestListener.onSuccess(resultString);
        }
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object reqContext) {
        DetailTimeRecorder.end(mContext, "mMtop");
        MtopRequestListener<String> requestListener = mRequestListenerRef.get();
        if (requestListener != null) {
            requestListener.onFailure(response);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object reqContext) {
        onError(requestType, response, reqContext);
    }
}
