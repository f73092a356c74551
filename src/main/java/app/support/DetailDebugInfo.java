package app.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Debug data of the latest detail load, kept by name (netWork: the main request's statistics).
 */
public class DetailDebugInfo {

    private static final Map<String, String> sInfo = new ConcurrentHashMap<String, String>();

    /**
     * A null key or value is not kept.
     */
    public static void put(String key, String value) {
        if (key != null && value != null) {
            sInfo.put(key, value);
        }
    }
}
