package com.alibaba.ariver.tracedebug.ws;

/**
 * Where a trace-debug channel stands: not connected, connecting, or connected.
 */
public enum TraceDebugWSChannelStatus {
    DISCONNECT,
    CONNECTING,
    CONNECTED
}
