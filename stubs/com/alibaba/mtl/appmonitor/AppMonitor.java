// Stand-in for the AppMonitor SDK: alarm and counter points are written to the Android log (no upload).
package com.alibaba.mtl.appmonitor;

import android.util.Log;

/**
 * Every commit here only writes one Android log line, and register keeps nothing, unlike the SDK,
 * which records a point's measures and dimensions for its later Stat commits.
 */
public class AppMonitor {

    private static final String TAG = "AppMonitor";

    public static class Alarm {

        public static void commitSuccess(String module, String monitorPoint) {
            commitSuccess(module, monitorPoint, null);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            Log.d(TAG, "alarm success " + module + "/" + monitorPoint + " arg=" + arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            commitFail(module, monitorPoint, null, errorCode, errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            Log.w(TAG, "alarm fail " + module + "/" + monitorPoint + " arg=" + arg + " code=" + errorCode + " msg=" + errorMsg);
        }
    }

    /** Registers a stat point with its measures and dimensions; the log needs no schema. */
    public static void register(String module, String monitorPoint, com.alibaba.mtl.appmonitor.model.MeasureSet measures,
                                com.alibaba.mtl.appmonitor.model.DimensionSet dimensions) {
    }

    public static class Stat {

        public static void commit(String module, String monitorPoint, com.alibaba.mtl.appmonitor.model.DimensionValueSet dimensions,
                                  com.alibaba.mtl.appmonitor.model.MeasureValueSet measures) {
            Log.d(TAG, "stat " + module + "/" + monitorPoint + " " + dimensions + " " + measures);
        }
    }

    public static class Counter {

        public static void commit(String module, String monitorPoint, String arg, double value) {
            Log.d(TAG, "counter " + module + "/" + monitorPoint + " arg=" + arg + " value=" + value);
        }
    }
}
