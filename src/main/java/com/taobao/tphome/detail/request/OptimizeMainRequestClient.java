/*
 * Client for the main detail API (getDetail, version 6.0) built on the Mtop builder. Construction
 * starts network stat timing and picks a business id: the first instance created in the process
 * gets one id, and every later instance gets the other. Calling execute sends the request and
 * starts the "mMtop" timer, which onSuccess ends. onSuccess records network stats and logs,
 * decodes the body, and hands it to the listener reference. If that listener is gone and the
 * context is the detail activity, certain error responses switch the page from the loading view to
 * the error view. Finally it marks the step result, logs the response and reports a monitor event.
 */
package com.taobao.tphome.detail.request;

import android.app.Activity;
import android.content.Context;
import android.taobao.mulitenv.EnvironmentSwitcher;
import android.view.View;

import com.taobao.android.detail.core.request.MtopBuilderRequestClient;
import com.taobao.android.detail.core.request.MtopRequestListener;
import com.taobao.android.detail.sdk.request.main.DetailMainRequestParams;
import com.taobao.android.detail.core.utils.DetailLog;
import com.taobao.android.detail.core.utils.DetailStepTracer;
import com.taobao.android.detail.core.utils.tstudio.TStudioHelper;
import com.taobao.android.detail.sdk.utils.NetworkStatUtils;
import com.taobao.android.detail.wrapper.activity.DetailActivity;
import com.taobao.android.trade.boost.annotations.MtopParams;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.DetailModel;
import app.support.DetailMonitor;
import app.support.DetailConfig;
import app.support.DisplayUtils3;
import app.support.DetailDebugInfo;
import app.support.DetailPerfTracker;
import app.support.DetailTimeRecorder;

public class OptimizeMainRequestClient extends MtopBuilderRequestClient<DetailMainRequestParams, String> {


    private static final String TAG = "MainRequestClient";

    private static final String API_NAME = "mtop.taobao.detail.getDetail";
    private static final String API_VERSION = "6.0";

    private DetailMainRequestParams mMainRequestParams; //参数


    // 上报参数中的字段名
    private static final String TEXT_RESPONSE = "response";


    // builder 请求成功时上报的错误码与信息
    private static final String TEXT_BUILDER_REQUEST_SUCCESS_ERROR_CODE = "builder_request_success";
    private static final String TEXT_BUILDER_REQUEST_SUCCESS_ERROR_MESSAGE = "builder请求成功";

    public Context mContext;

    /**
     * Static, so it is shared by all instances in the process. The first constructor run sees true
     * and uses 9999; every later construction sees false and uses 9998.
     */
    private static boolean mIsFirstBoot = true; // 是否第一次启动


    public OptimizeMainRequestClient(Context context, DetailMainRequestParams params, String requestType, MtopRequestListener<String> listener) {
        super(context, params, requestType, listener);

        this.mMainRequestParams = params;
        this.mContext = context;

        // 开始记时
        NetworkStatUtils.start();

        // 首次启动与之后的请求使用不同的 bizId
        if (mIsFirstBoot) {
            mtopBuilder.setBizId(9999);
        } else {
            mtopBuilder.setBizId(9998);
        }
        // Cleared unconditionally, so only the very first client ever gets the first-boot id.
        mIsFirstBoot = false;

    }

    @Override
    public String getUnitStrategy() {
        return MtopParams.UnitStrategy.UNIT_TRADE.toString();
    }

    @Override public String getApiName() {
        return API_NAME;
    }

    @Override public String getApiVersion() {
        return API_VERSION;
    }

    @Override public void execute() {
        super.execute();
        // The timer key "mMtop" must match the one ended at the top of onSuccess.
        DetailTimeRecorder.start(mContext,"mMtop","主接口Mtop时间");
        DetailPerfTracker.onMainRequestStart();
    }

    @Override public void onSuccess(MtopResponse response) {
        // 统计时间

        DetailTimeRecorder.end(mContext,"mMtop");
        // Stays true while the listener is still held; it selects "hasRef" or "refDealloc" for the
        // step tracer below.
        boolean flag = true;
        // Network and Mtop stats are recorded, committed and logged only when the response, its
        // stat object and its network stats are all present.
        if(response != null && response.getMtopStat() != null && response.getMtopStat().getNetworkStats() != null) {
            String networkstr = response.getMtopStat().getNetworkStats().toString();
            String mtopstr = response.getMtopStat().toString();
            NetworkStatUtils.record("network_detail", networkstr);
            NetworkStatUtils.record("mtop_detail", mtopstr);
            NetworkStatUtils.commit();
            DetailDebugInfo.put("netWork",networkstr);
            if(response != null && response.getHeaderFields() != null) {
                DetailLog.d(TAG, "network_headers" + response.getHeaderFields().toString());
            }
            DetailLog.d(TAG, "network_detail" + networkstr);
            DetailLog.d(TAG, "mtop_detail" + mtopstr);
            DetailLog.d(TAG, "mtop end");
        }
        final DetailModel detailModel;
        byte bytes[] = response.getBytedata();
        // The body is decoded with the platform default charset. A null byte array gives a null
        // string, which is reported to the listener as a failure.
        String resultString = bytes != null ? new String(response.getBytedata()) : null;
        // Recording for the debug tool is best effort: any Throwable, for example from the account
        // lookup, is swallowed so it cannot stop delivery to the listener.
        try {
            Map<String, Object> deviceParams = new HashMap<String, Object>();
            deviceParams.put("env", EnvironmentSwitcher.getCurrentEnv());
            deviceParams.put("useId", DisplayUtils3.getAccount().getUserId());
            TStudioHelper.getInstance().recordMtop(deviceParams, getApiName(), getApiVersion(),
                    mParams != null ? mParams.toMap() : null, resultString);
        } catch (Throwable e){}

        final MtopRequestListener<String> requestListener = mRequestListenerRef.get();
        if (requestListener != null) {
            // Even in this success path, a response with no body goes to onFailure rather than
            // onSuccess.
            if(resultString == null) {
                requestListener.onFailure(response);
            }else {
                requestListener.onSuccess(resultString);
            }
        } else {
            flag = false;
            // With no listener left, the page can only be updated through the activity's own model
            // and handler.
            if(mContext != null && (mContext instanceof Activity)){
                detailModel = ((DetailActivity)mContext).getDetailModel();
                // Only API-locked, network-error and 41X responses switch the views. Other
                // responses leave the page in whatever state it is in.
                if(detailModel != null && response != null && (response.isApiLockedResult() || response.isNetworkError() || response.is41XResult()))
                {
                    ((DetailActivity)mContext).getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            // Runs on the activity's handler, so both view changes happen on that
                            // handler's thread rather than the request thread.
                            detailModel.getLoadingView().setVisibility(View.GONE);
                            detailModel.getErrorView().setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
            DetailLog.d(TAG, "mRequestListenerRef == null");
            DetailMonitor.reportException(mContext, new Throwable("mRequestListenerRef == null"));
        }
        DetailStepTracer.markStepResult("finishedSuccess", flag ? "hasRef":"refDealloc" );

        // When skipResponseLog is set, neither the headers nor the body are written to the error
        // log.
        if (!DetailConfig.skipResponseLog) {
            if(response != null && response.getHeaderFields() != null) {
                TLog.loge("item-detail-response-headers", response.getHeaderFields().toString());
            }
            TLog.loge("item-detail-response", resultString);
        }

        // The whole response object is attached under the "response" key, together with the fixed
        // builder-success code and message.
        Map<String, Object> addParams = new HashMap<String, Object>();
        addParams.put(TEXT_RESPONSE, response);
        DetailMonitor.reportEvent(mContext,"detaolRequestChange", TEXT_BUILDER_REQUEST_SUCCESS_ERROR_CODE, TEXT_BUILDER_REQUEST_SUCCESS_ERROR_MESSAGE, addParams);

    }

}
