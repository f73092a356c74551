package com.taobao.taopai.tracking;

/**
 * The tracker engine code reports to when none is handed in: one UT tracker for the process.
 */
public class TrackerFactory {

    private static final BaseTracker DEFAULT = new UtTracker();

    public static BaseTracker getDefault() {
        return DEFAULT;
    }
}
