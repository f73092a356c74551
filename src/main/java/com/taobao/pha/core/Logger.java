/*
 * Logging sink where logEventWithValue adds a point and data to an event id.
 */
package com.taobao.pha.core;

public interface Logger {
  void logEventWithValue(String point, String eventId, Object data);
  void logEvent(String eventId);
}
