/*
 * Logs detail requests and exceptions with TLog and commits events and exceptions as Xflush alarms
 * under Page_Detail. Each record is tagged with the reporting context's class name as its page.
 */
package app.support;

import android.content.Context;
import android.util.Log;

import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail page's monitor: request starts go to the log, events and exceptions are reported as
 * alarms of the Page_Detail module.
 */
public class DetailMonitor {

    private static final String MODULE = "Page_Detail";

    public static void reportRequestStart(Context context, String api, String version, String data, Map<String, Object> extra) {
        // The extra part is left out of the line when extra is null.
        TLog.logi(MODULE, "requestStart page=" + pageOf(context) + " api=" + api + " v=" + version
                + " data=" + data + (extra != null ? " extra=" + extra : ""));
    }

    /**
     * The params travel as strings, with the page that reported them.
     */
    public static void reportEvent(Context context, String point, String code, String msg, Map<String, Object> params) {
        HashMap<String, String> args = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text "null".
                args.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // This is put after the params, so a param named page is replaced by the reporting page.
        args.put("page", pageOf(context));
        AlarmUtil.commitXflushAlarm(MODULE, point, code, msg, args);
    }

    public static void reportException(Context context, Throwable throwable) {
        // The throwable must not be null: its class name becomes the alarm's code and its message
        // the alarm's message.
        TLog.loge(MODULE, "exception page=" + pageOf(context), throwable);
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("page", pageOf(context));
        args.put("stack", Log.getStackTraceString(throwable));
        AlarmUtil.commitXflushAlarm(MODULE, "exception", throwable.getClass().getName(), throwable.getMessage(), args);
    }

    private static String pageOf(Context context) {
        // A null context gives an empty page name.
        return context != null ? context.getClass().getSimpleName() : "";
    }
}
