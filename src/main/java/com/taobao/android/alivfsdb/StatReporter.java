package com.taobao.android.alivfsdb;

import android.os.SystemClock;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.Map;

/**
 * The database's statistics and errors, sent to the app monitor under the module "AliVfsDB".
 */
public class StatReporter {
    private static final String MODULE = "AliVfsDB";

    public static double currentTimeMs() {
        return SystemClock.elapsedRealtimeNanos() / 1e6;
    }

    /** Marks the start of a measured request; the time is read with currentTimeMs. */
    public static void markStart() {
    }

    public static void reportError(String point, DbError error, String arg) {
        AppMonitor.Alarm.commitFail(MODULE, point, arg, String.valueOf(error.errorCode), error.errorMsg);
    }

    public static void reportStat(String point, Map<String, String> dimensions, Map<String, Double> measures) {
        for (Map.Entry<String, Double> measure : measures.entrySet()) {
            AppMonitor.Counter.commit(MODULE, point + "." + measure.getKey(), dimensions.toString(), measure.getValue());
        }
    }
}
