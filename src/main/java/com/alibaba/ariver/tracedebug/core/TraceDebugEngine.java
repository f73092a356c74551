package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.Page;

/**
 * The trace-debug engine the bridge asks through RVProxy: whether a session is on, its mode, the start of the
 * page's script for the session's times, and the reporter that forwards the page's trace data.
 */
public interface TraceDebugEngine {

    /** Forwards trace data of the page to the debugging tool. */
    interface Reporter {
        void report(String data);
    }

    boolean isActive();

    TraceDebugMode getDebugMode();

    /** The page's script started at the time (ms). */
    void initialTraceDebug(Page page, long startTime);

    Reporter getReporter();
}
