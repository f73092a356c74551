/*
 * Unchecked exception for event-center errors. post throws it when a thread's posting state still
 * reports a cancel at the start of a drain.
 */
package com.taobao.android.bifrost.event;

public class EventCenterException extends RuntimeException {
    private static final long serialVersionUID = -2912559384646531479L;

    public EventCenterException(String message) {
        super(message);
    }

    public EventCenterException(Throwable cause) {
        super(cause);
    }

    public EventCenterException(String message, Throwable cause) {
        super(message, cause);
    }
}
