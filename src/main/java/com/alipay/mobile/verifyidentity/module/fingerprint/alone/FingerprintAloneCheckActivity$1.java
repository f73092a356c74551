package com.alipay.mobile.verifyidentity.module.fingerprint.alone;

import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorCallback;
import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

/**
 * The local fingerprint check's answer: whether it passed and the signed data are kept for the
 * upload, which runs either way so the server decides.
 */
class FingerprintAloneCheckActivity$1 implements AuthenticatorCallback {

    private final FingerprintAloneCheckActivity activity;

    FingerprintAloneCheckActivity$1(FingerprintAloneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        VerifyLogCat.i(FingerprintAloneCheckActivity.logTag, "local fingerprint result " + result);
        activity.localFpSuc = result == AuthenticatorManager.RESULT_SUCCESS;
        activity.mDataHelper.fingerprintResultData = data;
        activity.uploadFingerprintResult();
    }
}
