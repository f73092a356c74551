package com.taobao.android.detail.sdk.utils;

import android.os.SystemClock;

import com.taobao.tao.log.TLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Network statistics of one detail load: start opens a record, record adds named values to it,
 * commit logs them with the time since start and closes the record.
 */
public class NetworkStatUtils {

    private static final Map<String, String> sRecords = new LinkedHashMap<String, String>();
    private static long sStartTime;

    /**
     * Values recorded before are dropped.
     */
    public static synchronized void start() {
        sRecords.clear();
        sStartTime = SystemClock.elapsedRealtime();
    }

    public static synchronized void record(String key, String value) {
        sRecords.put(key, value);
    }

    /**
     * Nothing is logged when no value was recorded.
     */
    public static synchronized void commit() {
        if (sRecords.isEmpty()) {
            return;
        }
        TLog.logi("NetworkStat", "cost:" + (SystemClock.elapsedRealtime() - sStartTime) + "," + sRecords);
        sRecords.clear();
    }
}
