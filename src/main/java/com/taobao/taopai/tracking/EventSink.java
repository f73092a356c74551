/*
 * Declares a sink for events (plain, with a value, or with a key and value), errors, warnings and
 * debug output, plus flush.
 */
package com.taobao.taopai.tracking;

public interface EventSink {
    void flush();

    void event(String eventId);

    void eventWithValue(String eventId, String value);

    void eventWithParams(String eventId, String key, String value);

    void error(Throwable throwable);

    void warning(String message);

    void warningThrowable(Throwable impl);

    void debug(String message);

    void debugThrowable(Throwable impl);
}
