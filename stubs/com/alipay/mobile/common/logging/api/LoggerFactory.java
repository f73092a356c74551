// Stand-in for the mobile logging SDK's entry (com.alipay.mobile.common.logging.api.LoggerFactory): one log context.
package com.alipay.mobile.common.logging.api;

public class LoggerFactory {

    private static final LogContext LOG_CONTEXT = new LogContext();

    public static LogContext getLogContext() {
        return LOG_CONTEXT;
    }
}
