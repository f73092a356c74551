// Stand-in for the AppMonitor SDK: the measure names a stat point is registered with.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps only measure names, in order and with duplicates. A Measure contributes just its name.
 */
public class MeasureSet {

    private final List<String> names = new ArrayList<>();

    public static MeasureSet create(Collection<String> names) {
        MeasureSet set = new MeasureSet();
        if (names != null) {
            set.names.addAll(names);
        }
        return set;
    }

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(String name) {
        names.add(name);
        return this;
    }

    public MeasureSet addMeasure(Measure measure) {
        return addMeasure(measure.getName());
    }
}
