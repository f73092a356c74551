package app.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The extra values the order page's requests carry in this session.
 */
public class SessionParams {

    private static final Map<String, String> PARAMS = new ConcurrentHashMap<>();

    public static void apply(Map<String, String> params) {
        PARAMS.putAll(params);
    }
}
