// Stand-in for the message monitor's key: one trace id for the whole run, made on the first call.
package com.taobao.taobao.message.monitor;

public class MonitorKeyProvider {
    private static String key;

    public static synchronized String currentKey() {
        if (key == null) {
            key = TraceIdGenerator.generateTraceId();
        }
        return key;
    }
}
