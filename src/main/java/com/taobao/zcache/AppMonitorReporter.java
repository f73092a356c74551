/*
 * Forwards named statistics to AppMonitor. commitStat splits a "module.point" name, registers each
 * distinct name once, then commits one value set per call. Every call is skipped when the
 * AppMonitor class cannot be loaded.
 */
package com.taobao.zcache;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class AppMonitorReporter {

    /**
     * Set to true only by the static block, so it stays false when AppMonitor is not on the
     * classpath.
     */
    private static boolean enabled = false;
    private static final Lock lock = new ReentrantLock();
    private static final Set<String> registeredMonitors = new HashSet<String>();

    static {
        try {
            // Touching the class forces it to load. A NoClassDefFoundError leaves reporting
            // disabled instead of failing later inside commitStat.
            AppMonitor.class.getName();
            enabled = true;
        } catch(NoClassDefFoundError ignored) {
        }
    }

    public static void commitStat(String point, Map<String,String> dimensions, Map<String,Double> metrics) {
        if(!enabled) return;
        if (TextUtils.isEmpty(point)) return;
        // The name is split at the first dot: "ZCache.AppVisit" gives module "ZCache" and point
        // "AppVisit", and "a.b.c" gives "a" and "b.c". A name with no dot is dropped.
        int idx = point.indexOf('.');
        if (idx < 0) return;
        String module = point.substring(0, idx);
        point = point.substring(idx + 1);
        if (dimensions == null) dimensions = new HashMap<String,String>();
        if (metrics == null) metrics = new HashMap<String, Double>();

        Lock ltouch = lock;
        // If another thread holds the lock, this call skips registration but still commits below.
        // A name's measure and dimension keys come from whichever call registers it first.
        if(ltouch.tryLock()) {
            try {
                // registered monitors are keyed by the full "module.point" name
                if (registeredMonitors.add(module + "." + point)) {
                    AppMonitor.register(module, point,
                        MeasureSet.create(metrics.keySet()),
                        DimensionSet.create(dimensions.keySet()));
                }
            } finally {
                ltouch.unlock();
            }
        }

        DimensionValueSet dvs = DimensionValueSet.create(dimensions.size());
        for(Map.Entry<String,String> entry : dimensions.entrySet()) {
            dvs.setValue(entry.getKey(), entry.getValue());
        }
        MeasureValueSet mvs = MeasureValueSet.create(metrics.size());
        for(Map.Entry<String,Double> entry : metrics.entrySet()) {
            mvs.setValue(entry.getKey(), entry.getValue());
        }
        AppMonitor.Stat.commit(module, point, dvs, mvs);
    }

}
