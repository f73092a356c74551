/*
 * Forwards each log level to TLog under the "taopai" module with the caller's tag. Any throwable
 * is folded into the message text, as the calls here pass only a string.
 */
package app.support;

import com.taobao.tao.log.TLog;

public class TaopaiTLogDelegate implements LogDelegate {

    @Override
    public void onDebug(String tag, String message, Throwable throwable) {
        TLog.logd("taopai", tag, formatMessage(message, throwable));
    }

    @Override
    public void onInfo(String tag, String message, Throwable throwable) {
        TLog.logi("taopai", tag, formatMessage(message, throwable));
    }

    @Override
    public void onWarn(String tag, String message, Throwable throwable) {
        TLog.logw("taopai", tag, formatMessage(message, throwable));
    }

    @Override
    public void onError(String tag, String message, Throwable throwable) {
        TLog.loge("taopai", tag, formatMessage(message, throwable));
    }

    /**
     * A null throwable returns the message as is. For message "open" and an IOException "denied",
     * the text starts "\topen\tjava.io.IOException  denied\n", then one "\tat  frame\n" line per
     * stack frame.
     */
    static String formatMessage(String message, Throwable throwable) {
        if (throwable == null) {
            return message;
        }

        StringBuilder sb = new StringBuilder();

        String exceptionMessage = throwable.getMessage();
        String exceptionClassName = throwable.getClass().getName();
        sb.append("\t");

        sb.append(message + "\t");
        sb.append(exceptionClassName);
        sb.append("  ");
        // A throwable without a message appends "null".
        sb.append(exceptionMessage);
        sb.append("\n");

        // Only this throwable's frames are written; causes and suppressed exceptions are left out.
        StackTraceElement[] trace = throwable.getStackTrace();
        for (StackTraceElement traceElement : trace) {
            sb.append("\tat  ");
            sb.append(traceElement);
            sb.append("\n");
        }

        return sb.toString();
    }
}
