/*
 * Runs a fingerprint-only identity check screen. onCreate reads the fpModuleData extra into a
 * DataHelper; when its predata type is FP it starts an authenticator session with the parsed
 * challenge, and otherwise it reports a null result at once. uploadFingerprintResult hands the
 * upload to a background task and schedules a delayed follow-up on the main thread. The task and
 * this activity share mDataHelper, localFpSuc and uploadDone, and handleUploadFailure and
 * giveUpVerify end the module with fixed result codes.
 */
package com.alipay.mobile.verifyidentity.module.fingerprint.alone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.module.utils.DataHelper;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.ui.BaseVerifyActivity;
import com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class FingerprintAloneCheckActivity extends BaseVerifyActivity {

    /**
     * When set, onCreate passes its call and arguments to this object and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    static final String logTag = "FingerprintAloneCheckActivity";
    public DataHelper mDataHelper;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by handleUploadFailure and the upload task: true chooses the retry dialog on failure
     * and the alert on server rejection.
     */
    public boolean localFpSuc = false;
    /**
     * Atomic because the upload task writes it from a background thread.
     */
    AtomicBoolean uploadDone = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        VerifyLogCat.i(logTag, "FingerprintCheckActivity is onCreate");
        super.onCreate(savedInstanceState);
        mDataHelper = new DataHelper(mModule);

        // Without extras nothing can be parsed, so the result is reported as null and no
        // authentication starts.
        if (getIntent() == null || getIntent().getExtras() == null) {
            VerifyLogCat.w(logTag, "Empty data! It can't go on");
            mDataHelper.notifyResult(null);
            return;
        }

        Bundle b = getIntent().getExtras();
        String fingerprintModuleData = b.getString("fpModuleData");

        mDataHelper.parseInitData(fingerprintModuleData);
        // Calling equalsIgnoreCase on the literal means a null predata_type takes the else branch
        // instead of throwing.
        if ("FP".equalsIgnoreCase(mDataHelper.predata_type)) {
            AuthenticatorMessage message = new AuthenticatorMessage(3, 2, mDataHelper.challenge);
            AuthenticatorManager authenticatorManager = AuthenticatorManager.getInstance(FingerprintAloneCheckActivity.this);
            authenticatorManager.startAuth(FingerprintAloneCheckActivity.this, message, new FingerprintAloneCheckActivity$1(FingerprintAloneCheckActivity.this), null);
        } else {
            VerifyLogCat.w(logTag, "Predata Type is not FP. Go to check pay pwd!");
            mDataHelper.notifyResult(null);
        }
    }

    MicroModule getVerifyModule() {
        return mModule;
    }

    /**
     * The delayed runnable fires 1000 ms after the task is queued, whether or not the upload has
     * finished; it can check uploadDone to tell.
     */
    void uploadFingerprintResult() {
        VerifyLogCat.i(logTag, "upload fingerprint check result");
        AsyncTaskExecutor.getInstance().execute(new UploadFingerprintResultTask(this), "VERIFY_FINGERPRINT_ALONE");
        // follow-up check on the main thread one second after the upload starts
        mainHandler.postDelayed(new FingerprintAloneCheckActivity$3(this), 1000L);
    }

    /**
     * With localFpSuc true the user is offered retry or give-up and the module stays open;
     * otherwise a toast is shown and the module ends with code 2003.
     */
    void handleUploadFailure() {
        if (localFpSuc) {
            //local success but server fail
            alert(null, getResources().getString(R.string.network_unavailable), getResources().getString(R.string.retry), new FingerprintAloneCheckActivity$4(this),
                    getResources().getString(R.string.give_up), new FingerprintAloneCheckActivity$5(this), false);
            return;
        }
        //local fail and server fail
        toast(getResources().getString(R.string.network_unavailable), 0);
        MicroModuleContext.getInstance().notifyAndFinishModule(mModule.getVerifyId(), mModule.getToken(), mModule.getModuleName(), new DefaultModuleResult("2003"));
    }

    /**
     * Ends the module with result code 1003.
     */
    void giveUpVerify() {
        MicroModuleContext.getInstance().notifyAndFinishModule(mModule.getVerifyId(), mModule.getToken(), mModule.getModuleName(), new DefaultModuleResult("1003"));
    }
}
