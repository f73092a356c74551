// Stand-in for the detail SDK's log adapter (com.taobao.tao.detail.biz.adapter): hands each line on to the
// detail log.
package com.taobao.tao.detail.biz.adapter;

import com.taobao.android.detail.core.utils.DetailLog;

public class LogAdapter {
    public static void log(String tag, String msg) {
        DetailLog.log(tag, msg);
    }
}
