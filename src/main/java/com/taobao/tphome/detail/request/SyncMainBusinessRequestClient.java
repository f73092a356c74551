/*
 * Runs the parent business client's main request as a blocking syncRequest instead of its usual
 * execution. execute clears the remote business listener before the call. Called on the main
 * looper, it posts the work to the Coordinator as a background task; otherwise it runs on the
 * current thread. doRequest starts the "mMtop" timer, marks the step and reports the request
 * start, then waits for the response. It then ends the timer, logs the statistics and routes the
 * response itself: API success goes to onSuccess, and every other outcome goes to onError.
 */
package com.taobao.tphome.detail.request;

import android.content.Context;
import android.os.Looper;

import com.taobao.android.detail.core.request.MtopRequestListener;
import com.taobao.android.detail.sdk.request.main.DetailMainRequestParams;
import com.taobao.android.detail.core.utils.DetailLog;
import com.taobao.android.detail.core.utils.DetailStepTracer;
import com.taobao.android.task.Coordinator;
import com.taobao.tao.log.TLog;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

import app.support.DetailMonitor;
import app.support.DetailPerfTracker;
import app.support.DetailTimeRecorder;

/**
 * 优化：同步请求Mtop
 */
public class SyncMainBusinessRequestClient extends OptimizeMainBusinessRequestClient {

    public SyncMainBusinessRequestClient(Context context, DetailMainRequestParams params, String requestType, MtopRequestListener<String> listener) {
        super(context, params, requestType, listener);
    }

    @Override
    public void execute() {
        DetailLog.d("DetailTime", "start sync main business request +++");
        // With no remote business nothing is sent and no callback runs.
        if (mRemoteBusiness != null) {
            mRemoteBusiness.listener = null;
            // syncRequest blocks until the response arrives, so on the main thread the call is
            // moved to a background task to avoid blocking the UI.
            if (Looper.getMainLooper() == Looper.myLooper()) {// 主线程上改为后台任务执行同步请求
                Coordinator.postTask(new Coordinator.TaggedRunnable("Detail Main Request"){
                    @Override
                    public void run() {
                        doRequest();
                    }
                });
            } else {
                // Off the main thread the caller's own thread is blocked for the whole request.
                doRequest();
            }
        }
    }

    private void doRequest() {
        TLog.logw("DetailSyncRequest", "开始同步请求");
        DetailTimeRecorder.start(mContext,"mMtop","主接口Mtop时间");
        DetailPerfTracker.onMainRequestStart();
        DetailStepTracer.markStep("mtopBuilder");
        DetailMonitor.reportRequestStart(mContext, getApiName(), getApiVersion(), mRemoteBusiness.request.getData(), null);

        MtopResponse response = mRemoteBusiness.syncRequest();
        DetailTimeRecorder.end(mContext,"mMtop");
        // A null response is logged as "null" here and later passed to onError as null.
        MtopStatistics state = response == null ? null : response.getMtopStat();
        TLog.logw("DetailSyncRequest",
            "同步接口调用执行结束, state=" + (state == null ? "null" : state.toString()));

        // The system-error branch and the final branch make the same onError call, so only API
        // success takes a different path.
        if (response != null && response.isApiSuccess()) {
            // success
            onSuccess(mRemoteBusiness.getRequestType(), response, null, mRemoteBusiness.getReqContext());
        } else if (response != null && response.isSystemError()) {
            // system_error
            onError(mRemoteBusiness.getRequestType(), response, mRemoteBusiness.getReqContext());
        } else {
            // error
            onError(mRemoteBusiness.getRequestType(), response, mRemoteBusiness.getReqContext());
        }
    }
}
