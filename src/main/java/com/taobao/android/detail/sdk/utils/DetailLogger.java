/*
 * Sends messages to the TLog adapter under tags prefixed with "detail.", at error, info or debug
 * level, and flattens CountedInfo records into one text line. Each logging method silently drops
 * the call when the tag or message is empty. Only logError appends a stack trace and also forwards
 * the failure to ErrorReporter.
 */
package com.taobao.android.detail.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Map;

import app.support.CountedInfo;

/**
 * 日志
 */
public class DetailLogger {

    public static void logError(String tag, final String msg, final Throwable t) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        // Log.getStackTraceString returns an empty string for a null throwable, so in that case
        // msg is followed by a bare colon.
        AdapterForTLog.loge("detail." + tag, msg + ":" + Log.getStackTraceString(t));

        // Reporting runs after the local log line, and logErrorMessage skips it entirely.
        ErrorReporter.report(tag, msg, t);
    }

    public static void logErrorMessage(String tag, String msg) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        AdapterForTLog.loge("detail." + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        AdapterForTLog.logi("detail." + tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        AdapterForTLog.logd("detail." + tag, msg);
    }

    /**
     * 将记录格式化为日志字符串
     *
     * @param record 要格式化的CountedInfo
     */
    public static String describeRecord(CountedInfo record) {
        if (record == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // Yields text such as "pos:T,level:3,msg:S,k:v,detail:D", with the title, count, summary
        // and source fields placed in that fixed order.
        sb.append("pos:").append(record.title)
                .append(",").append("level:").append(record.count)
                .append(",").append("msg:").append(record.summary);

        // Null or empty extras add nothing; otherwise each pair goes between msg and detail in the
        // map's iteration order.
        if (record.extras != null && !record.extras.isEmpty()) {
            Map<String, String> actualExtras = record.extras;
            for (Map.Entry<String, String> entry : actualExtras.entrySet()) {
                sb.append(",").append(entry.getKey())
                        .append(":").append(entry.getValue());
            }
        }

        sb.append(",detail:").append(record.source);

        return sb.toString();
    }

}
