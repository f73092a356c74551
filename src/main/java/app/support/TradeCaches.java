/*
 * Holds process-wide static state: a set of pending selection requests, a cache of compiled regex
 * patterns by string, and references to a listener, a provider and a registry. Callers share the
 * collections through the getters and mutate them directly. clearCaches empties only the two
 * collections.
 */
package app.support;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class TradeCaches {

    /**
     * The collections are wrapped with Collections.synchronized*. Single calls are synchronized,
     * but iterating needs a manual lock on the collection.
     */
    private static Set<PanelModels.SelectionData> pendingRequests = Collections.synchronizedSet(new HashSet<PanelModels.SelectionData>());
    private static Map<String, Pattern> patternCache = Collections.synchronizedMap(new HashMap<String, Pattern>());
    private static ConfigListener2 listener = null;
    private static ConfigProvider provider = null;
    private static ResourceRegistry registry = null;

    public static Set<PanelModels.SelectionData> getPendingRequests() {
        return pendingRequests;
    }

    public static Map<String, Pattern> getPatternCache() {
        return patternCache;
    }

    public static ConfigListener2 getListener() {
        return listener;
    }

    public static void setListener(ConfigListener2 listener) {
        TradeCaches.listener = listener;
    }

    /**
     * listener, provider and registry are left as they are.
     */
    public static void clearCaches() {
        pendingRequests.clear();
        patternCache.clear();
    }

    public static ConfigProvider getProvider() {
        return provider;
    }

    public static ResourceRegistry getRegistry() {
        return registry;
    }
}
