// Stand-in for the AppMonitor SDK: the measure names a stat point is registered with.
package com.alibaba.mtl.appmonitor.model;

import java.util.Collection;

public class MeasureSet {

    public static MeasureSet create(Collection<String> names) {
        return new MeasureSet();
    }
}
