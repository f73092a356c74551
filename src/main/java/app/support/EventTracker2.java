/*
 * String constants for the event types the collectors match on, plus tracking methods that take a
 * type, subtype, argument name and varargs event maps.
 */
package app.support;

import java.util.Map;

public interface EventTracker2 {

    String NETWORK = "NETWORK";

    String MTOP = "MTOP";

    String BIZ = "BIZ";

    String H5 = "H5";

    String WEEX = "WEEX";

    String UI = "UI";

    String IMAGE = "IMAGE";

    String APP_INFO = "APP_INFO";

    void trackEvent(String type, String subType, String argName, Map<String, Object>... events);

    void trackTiming(String type, String subType, String argName, Map<String, Object>... events);

    void trackEvent(String subType, String argName, Map<String, Object>... events);

}
