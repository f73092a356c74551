/*
 * Tracking adapter for sending page events and categorised events with no value, a single string
 * value or a parameter map.
 */
package app.support;

import java.util.HashMap;
import java.util.Map;

//统计UT接口
public interface TrackerAdapter {

    /**
     * ExposureReporter sends its merged parameters through this call with pageName and arg1.
     */
    void sendPageEvent(String category, String action, Map<String, String> arg2);

    void sendEvent(String category, String action);

    void sendEventWithValue(String category, String action, String value);

    void sendEventWithParams(String category, String eventId, Map<String, String> param0);

    @Deprecated
    void sendLegacyEvent(String page, String arg1, HashMap<String, String> params);
}
