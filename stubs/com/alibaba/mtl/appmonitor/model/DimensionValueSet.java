// Stand-in for the AppMonitor SDK's dimension values (com.alibaba.mtl.appmonitor.model): the named
// dimensions a measure is counted under.
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds values keyed by dimension name, so a repeated name keeps only the last value. create(int)
 * ignores its capacity.
 */
public class DimensionValueSet {

    private final Map<String, String> values = new HashMap<>();

    public static DimensionValueSet fromStringMap(Map<String, String> map) {
        DimensionValueSet set = new DimensionValueSet();
        if (map != null) {
            set.values.putAll(map);
        }
        return set;
    }

    public static DimensionValueSet create(int capacity) {
        return new DimensionValueSet();
    }

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setValue(String name, String value) {
        values.put(name, value);
        return this;
    }

    public String getValue(String name) {
        return values.get(name);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
