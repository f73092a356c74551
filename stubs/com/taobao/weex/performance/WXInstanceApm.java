// Stand-in for the Weex rendering engine: the performance stats of one page, summed by name (nothing is uploaded).
package com.taobao.weex.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXInstanceApm {

    private final Map<String, Double> stats = new ConcurrentHashMap<>();

    /** Adds the value to the stat of the name. */
    public void c(String name, double value) {
        Double old = stats.get(name);
        stats.put(name, old == null ? value : old + value);
    }
}
