package app.support;

import android.util.Log;

public class WopcLogger {

    public static final String WOPC_TAG = "wopcsdk";

    /**
     * 错误日志输出
     * @param tag module
     * @param errorStr tag add msg string show as log
     * @param e Exception or Throwable
     */
    public static void logError(String tag, String errorStr, Throwable e) {
        String fTag = tag + " " + errorStr;
        Log.e(WOPC_TAG, fTag , e);
    }

    /**
     * 只拼接日志内容，不做输出
     * @param tag module
     * @param logStr debug level log
     */
    public static void logDebug(String tag, String logStr) {
        String fTag = tag + " " + logStr;
    }

}
