/*
 * Builds fixed four-entry maps that callers cannot change.
 */
package app.support;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    /**
     * An unmodifiable map of the given key/value pairs.
     */
    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) {
        // A HashMap keeps no order, and a repeated key keeps its last value: if k1 equals k3, the
        // map has three entries and that key maps to v3.
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        return Collections.unmodifiableMap(map);
    }
}
