// Stand-in for the online performance monitor: records the thread pools and thread runs it is told of; uploads nothing.
package com.taobao.onlinemonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class OnLineMonitor {

    private static final Map<String, ThreadPoolExecutor> sPools = new ConcurrentHashMap<String, ThreadPoolExecutor>();

    private static final Map<String, long[]> sThreadTimes = new ConcurrentHashMap<String, long[]>();

    /**
     * Whether monitoring is on.
     */
    public static boolean a() {
        return i.c;
    }

    /**
     * Registers a thread pool under a name.
     */
    public static void a(ThreadPoolExecutor executor, String name) {
        if (executor != null && name != null) {
            sPools.put(name, executor);
        }
    }

    /**
     * Adds one run of a thread to its totals: runs, wait, cpu and run time.
     */
    public static void a(String name, int threadLevel, long waitTime, long cpuTime, long runTime, String threadCmd, int threadNum, ThreadPoolExecutor executor) {
        if (!a() || name == null) {
            return;
        }
        synchronized (sThreadTimes) {
            long[] totals = sThreadTimes.get(name);
            if (totals == null) {
                totals = new long[4];
                sThreadTimes.put(name, totals);
            }
            totals[0]++;
            totals[1] += waitTime;
            totals[2] += cpuTime;
            totals[3] += runTime;
        }
    }
}
