// Stand-in for the cashier SDK's error field (com.alipay.android.msp.framework.statistics.logfield.LogFieldError).
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldError extends LogFieldCount {

    public LogFieldError(String type, String code, String message) {
        super("err", type, code, message);
    }

    public LogFieldError(String type, String code, Throwable throwable, String message) {
        this(type, code, message + " " + getStackTraceSimpleMessage(throwable));
    }

    /** The throwable's class and message, with the frame it was thrown at. */
    public static String getStackTraceSimpleMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StackTraceElement[] trace = throwable.getStackTrace();
        return throwable + (trace.length > 0 ? " at " + trace[0] : "");
    }
}
