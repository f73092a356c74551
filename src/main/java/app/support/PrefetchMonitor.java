/*
 * Gathers prefetch values per page and reports them to AppMonitor as one "page_pha"/"prefetch"
 * record. logEventWithValue files each key/value into a per-page map inside a shared concurrent
 * cache. logEvent posts a task to the PhaRuntime handler that commits that page's traceId and
 * prefetchTime, then removes the page's entry.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.pha.core.Logger;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.utils.PHALog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefetchMonitor implements Logger {

    /**
     * Keyed by page name; each inner map keeps that page's logged keys until logEvent's task
     * removes it.
     */
    private Map<String, Map<String, Object>> cache = new ConcurrentHashMap<>();

    private boolean initialized = false;

    public PrefetchMonitor() {
        registerMonitor();
    }

    /**
     * Declares the two dimensions and the one measure that logEvent's commit fills; on an
     * exception the trace is printed and initialized stays false.
     */
    private void registerMonitor() {
        if (!initialized) {
            try {
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension("pageName");
                dimensionSet.addDimension("traceId");
                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure(new Measure("prefetchTime"));
                AppMonitor.register("page_pha", "prefetch", measureSet, dimensionSet);
                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logEventWithValue(String pageName, String key, Object value) {
        // Locking makes check-and-create atomic, so two threads logging a page's first value share
        // one inner map.
        synchronized (cache) {
            if (cache.get(pageName) == null) {
                cache.put(pageName, new ConcurrentHashMap<String, Object>());
            }
        }
        Map<String, Object> map = cache.get(pageName);
        // The map is null if a posted logEvent task removed the page after the lock; the value is
        // then dropped.
        if (map != null) {
            map.put(key, value);
        }
    }

    @Override
    public void logEvent(final String pageName) {
        // Commits the collected values on the runtime handler, then drops them
        PhaRuntime.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = cache.get(pageName);
                    if (map == null || map.size() == 0) {
                        return;
                    }
                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue("pageName", pageName);
                    String traceId = (String) map.get("traceId");
                    // An absent or empty traceId leaves that dimension unset.
                    if (!TextUtils.isEmpty(traceId)) {
                        dimensionValueSet.setValue("traceId", traceId);
                    }
                    // A missing prefetchTime throws on unboxing and a non-Long throws on the cast;
                    // both are logged below and nothing is committed.
                    long prefetchTime = (Long) map.get("prefetchTime");

                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    measureValueSet.setValue("prefetchTime", prefetchTime);

                    AppMonitor.Stat.commit("page_pha", "prefetch", dimensionValueSet, measureValueSet);
                } catch (Exception e) {
                    PHALog.loge("Monitor", "commitData exception:" + e.getMessage());
                } finally {
                    // Runs on every path, early return included.
                    removeData(pageName);
                }
            }
        });
    }

    private void removeData(String pageName) {
        cache.remove(pageName);
    }
}
