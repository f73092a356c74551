// Stand-in for the detail SDK's link logger (com.taobao.android.detail.core.utils.DetailLogger): writes
// each step, event and error of the detail page's link to the log.
package com.taobao.android.detail.core.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

import app.support.ComponentParams;

public class DetailLogger {

    private static final String TAG = "DetailLink";

    /** The log needs no setup here. */
    public static void init(Context context) {
    }

    /** One line of the link log: title, subtitle, code, extras and link as JSON. */
    public static String format(ComponentParams params) {
        JSONObject line = new JSONObject();
        line.put("title", params.title);
        line.put("subtitle", params.subtitle);
        line.put("code", params.code);
        line.put("extras", params.extras);
        line.put("link", params.link);
        return line.toJSONString();
    }

    public static void logStep(String key, String line) {
        TLog.logi(TAG, key + " step " + line);
    }

    public static void logEvent(String key, String line) {
        TLog.logw(TAG, key + " event " + line);
    }

    public static void debug(String tag, String msg) {
        TLog.logd(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        TLog.loge(tag, msg, throwable);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        TLog.loge(tag, msg, throwable);
    }
}
