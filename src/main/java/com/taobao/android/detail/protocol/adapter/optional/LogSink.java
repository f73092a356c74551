/*
 * Logging interface: an enabled check plus exposure, click, error, custom-event and debug records,
 * each taking two strings.
 */
package com.taobao.android.detail.protocol.adapter.optional;

public interface LogSink {

    boolean isEnabled();

    void recordExposure(String arg1, String txtProperties);

    void recordClick(String arg1, String txtProperties);

    void recordError(String key, String value);

    void trackEvent(String eventName, String params);

    void logDebug(String tag, String message);
}
