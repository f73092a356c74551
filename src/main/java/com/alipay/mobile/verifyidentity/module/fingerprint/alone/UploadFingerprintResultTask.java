/*
 * Uploads the fingerprint result off the main thread. It builds a VERIFY_BIOMETRIC request from
 * the activity's module identifiers and the DataHelper's fingerprintResultData, dispatches it, and
 * routes the response. A response is passed to notifyResult, except when the local check passed
 * but the server rejected it; then an alert is shown first and notifyResult runs when it is
 * dismissed. A null response or an RpcException marks uploadDone and falls back to the activity's
 * handleUploadFailure.
 */
package com.alipay.mobile.verifyidentity.module.fingerprint.alone;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.rpc.biz.MICRpcServiceBiz;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.R;

public class UploadFingerprintResultTask implements Runnable {

    public static transient volatile IpChange $ipChange = null;
    /**
     * Source of the module identifiers, the DataHelper and the shared flags for the whole run.
     */
    public final FingerprintAloneCheckActivity activity;

    public UploadFingerprintResultTask(FingerprintAloneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
            return;
        }
        try {
            MICRpcRequest request = new MICRpcRequest();
            request.module = activity.getVerifyModule().getModuleName();
            request.verifyId = activity.getVerifyModule().getVerifyId();
            request.action = "VERIFY_BIOMETRIC";
            request.token = activity.getVerifyModule().getToken();

            String fingerprintData = activity.mDataHelper.fingerprintResultData;
            // Only the length is logged, so the fingerprint payload itself never reaches the log.
            VerifyLogCat.i(FingerprintAloneCheckActivity.logTag, "fingerprint data json str\uff1a"
                    + (fingerprintData == null ? "null" : "[" + fingerprintData.length() + " chars]"));
            request.data = activity.mDataHelper.fingerprintResultData;

            MICRpcServiceBiz micRpcServiceBiz = new MICRpcServiceBiz();
            MICRpcResponse serviceResult = micRpcServiceBiz.dispatch(request);
            // Set as soon as dispatch returns and before the response is checked, so even a null
            // response counts as done.
            activity.uploadDone.set(true);

            if (serviceResult != null) {
                // Example: localFpSuc true and verifySuccess false shows the alert, while
                // localFpSuc false with verifySuccess false goes straight to notifyResult.
                if (activity.localFpSuc && !serviceResult.verifySuccess) {
                    //local success but server check failed!
                    activity.mDataHelper.logFpResBehavior(serviceResult.verifyCode, "server");
                    String msg = serviceResult.verifyMessage;
                    // Falls back to a local message when the server sends an empty or null one.
                    if (TextUtils.isEmpty(msg)) {
                        msg = activity.getResources().getString(R.string.verifyidentity_wrong_data);
                    }
                    // notifyResult is deferred until the user taps the button, and the effectively
                    // final serviceResult is captured for it.
                    MicroModuleContext.getInstance().alert("", msg, activity.getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //exception result
                            activity.mDataHelper.notifyResult(serviceResult);
                        }
                    }, null, null);
                    return;
                }
                //any other result should be deliver
                activity.mDataHelper.notifyResult(serviceResult);
                return;
            }
            //serviceResult == null
            activity.handleUploadFailure();
            return;
        } catch (RpcException e) {
            // Set here too, so uploadDone is true after any attempt that returns or throws
            // RpcException; other exceptions propagate and leave it false.
            activity.uploadDone.set(true);
            VerifyLogCat.w(FingerprintAloneCheckActivity.logTag, "upload fingerprint check result got rpc error");
            activity.handleUploadFailure();
        }
    }
}
