package app.support;

import java.util.Map;

/**
 * Takes one custom analytics event (page, event id, three arguments, extra values).
 */
public interface AnalyticsSink {
    void send(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}
