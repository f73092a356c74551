// Stand-in for the AppMonitor SDK: the dimension names a stat point is registered with.
package com.alibaba.mtl.appmonitor.model;

import java.util.Collection;

public class DimensionSet {

    public static DimensionSet create(Collection<String> names) {
        return new DimensionSet();
    }
}
