/*
 * Variant of the main request client that sends the request with a blocking syncRequest. execute
 * clears the MtopBuilder listener and, on the main looper, posts the work to the Coordinator at
 * UI_TOP priority; otherwise it runs the work directly. Because execute does not call the parent's
 * execute, the "mMtop" timer and the performance start marker are set in doRequest instead. The
 * response is wrapped in a finish event and passed to onFinished, which continues the normal
 * result handling.
 */
package com.taobao.tphome.detail.request;

import android.content.Context;
import android.os.Looper;

import com.taobao.android.detail.core.request.MtopRequestListener;
import com.taobao.android.detail.sdk.request.main.DetailMainRequestParams;
import com.taobao.android.detail.core.utils.DetailLog;
import com.taobao.android.detail.core.utils.DetailStepTracer;
import com.taobao.android.task.Coordinator;
import com.taobao.android.task.Priority;

import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

import app.support.DetailMonitor;
import app.support.DetailPerfTracker;
import app.support.DetailTimeRecorder;

/**
 * 优化：同步请求Mtop
 */
public class SyncMainRequestClient extends OptimizeMainRequestClient {


    public SyncMainRequestClient(Context context, DetailMainRequestParams params, String requestType, MtopRequestListener<String> listener) {
        super(context, params, requestType, listener);
    }

    @Override
    public void execute() {
        DetailLog.d("DetailTime", "start sync main request +++");
        // The cast to MtopBuilder is needed to reach its listener field. A null builder means
        // nothing is sent.
        if (mtopBuilder != null) {
            ((MtopBuilder) mtopBuilder).listener = null;
            if (Looper.getMainLooper() == Looper.myLooper()) {// 主线程上改为后台任务执行同步请求
                Coordinator.postTask(new Coordinator.TaggedRunnable("Detail Main Request") {
                    @Override
                    public void run() {
                        doRequest();
                    }
                }, Priority.UI_TOP);
            } else {
                doRequest();
            }
        }
    }

    private void doRequest() {
        DetailTimeRecorder.start(mContext,"mMtop","主接口Mtop时间");
        DetailPerfTracker.onMainRequestStart();
        DetailStepTracer.markStep("mtopBuilder");
        DetailMonitor.reportRequestStart(mContext, getApiName(), getApiVersion(), mtopBuilder.request.getData(), null);

        // Blocks this thread until the response is available.
        MtopResponse response = mtopBuilder.syncRequest();

        DetailTimeRecorder.end(mContext,"mMtop");
        MtopFinishEvent event = new MtopFinishEvent(response);
        // The event is passed with a null second argument, so onFinished receives no extra context
        // object.
        onFinished(event, null);
    }
}
