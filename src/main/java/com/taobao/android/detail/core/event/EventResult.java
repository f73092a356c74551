/*
 * A minimal EventOutcome holding an integer result code and an optional Bundle. Success means the
 * code equals RESULT_SUCCESS (0).
 */
package com.taobao.android.detail.core.event;

import android.os.Bundle;

import com.taobao.android.trade.event.EventOutcome;

/**
 * 简单的结果
 *
 */

public class EventResult implements EventOutcome {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;

    /**
     * 定义默认的正确，错误返回结果
     */
    public static final EventResult SUCCESS = new EventResult(RESULT_SUCCESS);
    /**
     * SUCCESS and FAILURE are shared instances, and data is null unless it is set.
     */
    public static final EventResult FAILURE = new EventResult(RESULT_FAILURE);

    public int resultCode;
    public Bundle data;

    public EventResult(int res) {
        resultCode = res;
    }

    @Override
    public boolean isSuccess() {
        return resultCode == RESULT_SUCCESS;
    }

    @Override
    public Bundle getData() {
        return data;
    }
}
