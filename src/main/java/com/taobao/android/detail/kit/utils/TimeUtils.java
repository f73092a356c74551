package com.taobao.android.detail.kit.utils;

import app.support.ServerTimeUtils;

/**
 * The time the detail kit's countdowns compare with.
 */
public class TimeUtils {

    /** Now, in milliseconds, by the server's clock. */
    public static long now() {
        return ServerTimeUtils.getServerTime();
    }
}
