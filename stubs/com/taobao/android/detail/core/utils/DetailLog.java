// Stand-in for the detail SDK's logger (part P8's): writes through the app's log.
package com.taobao.android.detail.core.utils;

import com.taobao.tao.log.TLog;

public class DetailLog {

    public static void log(String tag, String msg) {
        TLog.logd(tag, msg);
    }
}
