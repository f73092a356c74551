/*
 * Handles the retry button of the upload failure dialog by calling uploadFingerprintResult again,
 * the same call the local fingerprint callback makes, so the stored result is sent once more.
 */
package com.alipay.mobile.verifyidentity.module.fingerprint.alone;

import android.content.DialogInterface;

/**
 * Retry in the upload failure dialog: uploads the result again.
 */
class FingerprintAloneCheckActivity$4 implements DialogInterface.OnClickListener {

    private final FingerprintAloneCheckActivity activity;

    FingerprintAloneCheckActivity$4(FingerprintAloneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.uploadFingerprintResult();
    }
}
