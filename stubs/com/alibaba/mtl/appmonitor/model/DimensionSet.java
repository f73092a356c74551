// Stand-in for the AppMonitor SDK: the dimension names a stat point is registered with.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DimensionSet {

    private final List<String> names = new ArrayList<>();

    public static DimensionSet create(Collection<String> names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            set.names.addAll(names);
        }
        return set;
    }

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        names.add(name);
        return this;
    }
}
