/*
 * Process-wide singleton that records System.nanoTime for each load phase of a page. It creates a
 * PageStats for a key the first time any phase is recorded under it. Calls may arrive in any
 * order, and each one overwrites only its own phase.
 */
package com.taobao.android.cmykit.liquid;

import java.util.HashMap;

public class PageTimer {

    private static class PageTimerHolder {
        static PageTimer instance = new PageTimer();
    }

    /**
     * One PageStats per key, never removed, so a repeated load of the same key overwrites the
     * earlier timestamps.
     */
    private HashMap<String, PageStats> timings = new HashMap<>();

    public static PageTimer getInstance() {
        return PageTimerHolder.instance;
    }

    public void recordStart(String pageKey) {
        PageStats stats = getOrCreate(pageKey);
        // getOrCreate never returns null, so this check always passes.
        if(stats != null)
            stats.setStartTime(currentNanos());
    }

    public void recordLoad(String pageKey) {
        PageStats stats = getOrCreate(pageKey);
        if(stats != null)
            stats.setLoadTime(currentNanos());
    }

    public void recordRender(String pageKey) {
        PageStats stats = getOrCreate(pageKey);
        if(stats != null)
            stats.setRenderTime(currentNanos());
    }

    public void recordInteractive(String pageKey) {
        PageStats stats = getOrCreate(pageKey);
        if(stats != null)
            stats.setInteractiveTime(currentNanos());
    }

    public void recordError(String pageKey) {
        PageStats stats = getOrCreate(pageKey);
        if(stats != null)
            stats.setErrorTime(currentNanos());
    }

    public void recordEnd(String pageKey) {
        PageStats stats = getOrCreate(pageKey);
        if(stats != null)
            stats.setEndTime(currentNanos());
    }

    private PageStats getOrCreate(String pageKey) {
        if(timings.containsKey(pageKey))
            return timings.get(pageKey);
        PageStats stats = new PageStats(pageKey);
        timings.put(pageKey, stats);
        return stats;
    }

    /**
     * nanoTime values only mean anything as differences within one process run.
     */
    private long currentNanos() {
        return System.nanoTime();
    }

}
