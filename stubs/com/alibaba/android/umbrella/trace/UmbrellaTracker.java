// Stand-in for the Umbrella monitor's process trace (com.alibaba.android.umbrella.trace): a process
// begun and not ended before its timeout counts as failed; here both ends, and a reported failure,
// go to the log (no monitor server is reached).
package com.alibaba.android.umbrella.trace;

import android.util.Log;

import java.util.Map;

public class UmbrellaTracker {

    public static void traceProcessBegin(String process, String step, String version, String biz, String tag, java.util.Map<String, String> args, String errorCode, String errorMsg, long timeout) {
        Log.d("Umbrella", "begin " + biz + "/" + process + "/" + step);
    }

    public static void traceProcessEnd(String process, String step, String version) {
        Log.d("Umbrella", "end " + process + "/" + step);
    }

    public static void commitFailureStability(String type, String bizName, String version, String featureType,
                                              String featureName, Map<String, String> args, String errorCode, String errorMsg) {
        Log.w("UmbrellaTracker", type + " " + bizName + "/" + featureType + "/" + featureName + " " + errorCode + ": " + errorMsg);
    }
}
