/*
 * Handles the give-up button of the upload failure dialog by calling the activity's giveUpVerify,
 * whichever dialog or button index the click reports.
 */
package com.alipay.mobile.verifyidentity.module.fingerprint.alone;

import android.content.DialogInterface;

/**
 * Give up in the upload failure dialog: ends the verification.
 */
class FingerprintAloneCheckActivity$5 implements DialogInterface.OnClickListener {

    private final FingerprintAloneCheckActivity activity;

    FingerprintAloneCheckActivity$5(FingerprintAloneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.giveUpVerify();
    }
}
