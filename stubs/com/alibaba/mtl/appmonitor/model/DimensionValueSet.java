// Stand-in for the AppMonitor SDK's dimension values (com.alibaba.mtl.appmonitor.model): the named
// dimensions a measure is counted under.
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class DimensionValueSet {

    private final Map<String, String> values = new HashMap<>();

    public static DimensionValueSet fromStringMap(Map<String, String> map) {
        DimensionValueSet set = new DimensionValueSet();
        if (map != null) {
            set.values.putAll(map);
        }
        return set;
    }

    public String getValue(String name) {
        return values.get(name);
    }
}
