package com.alipay.mobile.verifyidentity.module.fingerprint.alone;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

/**
 * One second after the upload starts: notes an upload that has not come back yet.
 */
class FingerprintAloneCheckActivity$3 implements Runnable {

    private final FingerprintAloneCheckActivity activity;

    FingerprintAloneCheckActivity$3(FingerprintAloneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.uploadDone.get()) {
            VerifyLogCat.i(FingerprintAloneCheckActivity.logTag, "upload fingerprint result still running");
        }
    }
}
