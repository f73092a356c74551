package com.alibaba.ariver.tracedebug.core;

/**
 * The types of the messages a trace-debug session sends on its channel: answers to the tool's refresh and
 * getDeviceInfo, and the native samples.
 */
public enum TraceProtocolType {
    refresh,
    getDeviceInfo,
    fps,
    cpuUsage,
    memoryUsage
}
