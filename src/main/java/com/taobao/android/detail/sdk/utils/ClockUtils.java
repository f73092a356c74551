/*
 * Computes current epoch milliseconds from elapsed realtime plus an offset fixed once at class
 * load.
 */
package com.taobao.android.detail.sdk.utils;

import android.os.SystemClock;

/**
 * 时钟工具类
 */
public class ClockUtils {

    static long timeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    public static long currentTime() {
        return SystemClock.elapsedRealtime() + timeOffset;
    }
}
