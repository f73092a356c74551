// Stand-in for the message monitor's trace ids: a new random id for each call.
package com.taobao.taobao.message.monitor;

import java.util.UUID;

public class TraceIdGenerator {
    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
