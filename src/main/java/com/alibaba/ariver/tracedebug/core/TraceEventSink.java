package com.alibaba.ariver.tracedebug.core;

import app.support.TraceEvent;

/** Takes a trace event of the app for the debugging tool (the trace listeners send through it). */
public interface TraceEventSink {
    void a(TraceEvent event);
}
