package com.taobao.taopai.tracking;

/**
 * The process's engine tracker, and reporting to it.
 */
public class Trackers {

    public static final BaseTracker TRACKER = TrackerFactory.getDefault();

    public static void sendError(int level, Throwable error) {
        TRACKER.reportError(level, error);
    }
}
