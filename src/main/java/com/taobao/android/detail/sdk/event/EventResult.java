/*
 * Event outcome: a public int code, where 0 means success, plus Bundle extras that stay null
 * unless set; SUCCESS and FAILURE are shared ready-made instances.
 */
package com.taobao.android.detail.sdk.event;

import android.os.Bundle;

import com.taobao.android.trade.event.EventOutcome;

/**
 * 事件处理返回结果
 */
public class EventResult implements EventOutcome {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;

    public static final EventResult SUCCESS = new EventResult(RESULT_SUCCESS);
    public static final EventResult FAILURE = new EventResult(RESULT_FAILURE);

    public int code;
    public Bundle extras;

    public EventResult(int code) {
        this.code = code;
    }

    @Override
    public boolean isSuccess() {
        // Any code other than 0, such as 1 or -5, counts as failure.
        return code == RESULT_SUCCESS;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }
}
