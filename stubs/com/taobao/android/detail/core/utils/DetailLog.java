// Stand-in for the detail SDK's log helper (com.taobao.android.detail.core.utils): writes to the log.
package com.taobao.android.detail.core.utils;

import com.taobao.tao.log.TLog;

public class DetailLog {

    public static void log(String tag, String msg) {
        TLog.logd(tag, msg);
    }

    public static void d(String tag, String msg) {
        TLog.logd(tag, msg);
    }
}
