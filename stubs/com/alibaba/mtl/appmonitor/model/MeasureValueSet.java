// Stand-in for the AppMonitor SDK's measure values: the numbers a stat point counts.
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class MeasureValueSet {

    private final Map<String, Double> values = new HashMap<>();

    public static MeasureValueSet create(int capacity) {
        return new MeasureValueSet();
    }

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        values.put(name, value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
