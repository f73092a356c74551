// Stand-in for the detail SDK's asynchronous request task (com.taobao.tao.detail.biz.api5.common):
// sends the request through mtop and hands the reply, parsed into the task's response class, to
// the listener on the main thread.
package com.taobao.tao.detail.biz.api5.common;

import android.content.Context;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class AsynApiTask {
    protected final Context context;

    public AsynApiTask(Context context) {
        this.context = context;
    }

    protected abstract Class<? extends BaseOutDo> getResponseClass();

    protected void sendRequest(ApiRequest request, Map<String, String> params, final ApiRequestListener listener) {
        if (params != null) {
            request.dataParams.putAll(params);
        }
        RemoteBusiness.build(request).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object ctx) {
                if (listener != null) {
                    listener.onSuccess(outDo);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object ctx) {
                if (listener != null) {
                    listener.onFailure(mtopResponse);
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object ctx) {
                if (listener != null) {
                    listener.onFailure(mtopResponse);
                }
            }
        }).startRequest(getResponseClass());
    }
}
