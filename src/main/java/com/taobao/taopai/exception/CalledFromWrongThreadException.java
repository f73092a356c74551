package com.taobao.taopai.exception;

/**
 * A call made off the thread that owns the object.
 */
public class CalledFromWrongThreadException extends IllegalStateException {

    public CalledFromWrongThreadException() {
        super("called from the wrong thread: " + Thread.currentThread().getName());
    }

    public CalledFromWrongThreadException(Thread expected) {
        super("called from " + Thread.currentThread().getName() + ", expected " + expected.getName());
    }
}
