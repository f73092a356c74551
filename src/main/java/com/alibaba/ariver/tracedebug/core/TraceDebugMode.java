package com.alibaba.ariver.tracedebug.core;

/**
 * The kind of a trace-debug session; native CPU, memory and FPS are sampled only in TRACE_DEBUG. The other two
 * collect experience and network problems.
 */
public enum TraceDebugMode {
    TRACE_DEBUG,
    EXPERIENCE_DEBUG,
    NET_DEBUG
}
