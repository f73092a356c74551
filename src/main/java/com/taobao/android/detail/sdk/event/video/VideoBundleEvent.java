package com.taobao.android.detail.sdk.event.video;

import android.os.Bundle;

import com.taobao.android.trade.event.EventOutcome;

/**
 * An outcome whose only state is the public enabled flag. isSuccess always reports false and
 * getData supplies no Bundle, so enabled is the only thing callers can read.
 */
public class VideoBundleEvent implements EventOutcome {

    public boolean enabled;

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public Bundle getData() {
        return null;
    }
}
