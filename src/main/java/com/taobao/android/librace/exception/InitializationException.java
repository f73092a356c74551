package com.taobao.android.librace.exception;

/**
 * The race engine could not start: its native libraries did not load (the cause) or the native
 * engine was not made.
 */
public class InitializationException extends Exception {

    public InitializationException(Throwable cause) {
        super(cause);
    }

    public InitializationException(String message) {
        super(message);
    }
}
