// Stand-in for the TLog adapter's log upload (com.taobao.tlog.adapter): hands a feedback's upload
// (its type, device id, title and text) to the remote log, under the app's name.
package com.taobao.tlog.adapter;

import android.content.Context;

import com.taobao.tao.log.TLog;

import java.util.Map;

public class b {

    public static void a(Context context, Map<String, Object> args, String appName) {
        TLog.logi("tlog.upload", appName, String.valueOf(args));
    }
}
