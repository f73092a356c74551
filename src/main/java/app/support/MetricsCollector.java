/*
 * Collects numeric samples grouped by string key and reports the arithmetic mean of each group.
 * addSample appends to a per-key list created on first use, clear drops every group, and averages
 * builds a fresh map on each call.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MetricsCollector {

    public static transient volatile IpChange $ipChange;

    /**
     * Lists here are never empty, because one is only created immediately before a value is added
     * to it.
     */
    private Map<String, List<Double>> samples = new HashMap<>();

    public MetricsCollector() {
    }

    public void addSample(String key, double val) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;D)V", new Object[]{this, key, new Double(val)});
        } else {
            List<Double> sample = this.samples.get(key);
            // First sample for a key creates and registers its list; later samples reuse it.
            if (sample == null) {
                sample = new ArrayList<>();
                this.samples.put(key, sample);
            }

            sample.add(val);
        }
    }

    public void clear() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
        } else {
            this.samples.clear();
        }
    }

    public Map<String, Double> averages() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("b.()Ljava/util/Map;", new Object[]{this});
        } else {
            Map<String, Double> avgs = new HashMap<>();
            Iterator<String> iterator = this.samples.keySet().iterator();

            while (iterator.hasNext()) {
                String name = iterator.next();
                List<Double> series = samples.get(name);
                double total = 0.0D;

                double val;
                // Sums the series; e.g. samples 2.0, 4.0 and 9.0 give total 15.0 and average 5.0.
                for (Iterator<Double> itr = series.iterator(); itr.hasNext(); total += val) {
                    val = itr.next();
                }

                // series.size() is never zero, since every stored list holds at least one sample.
                avgs.put(name, total / (double) series.size());
            }

            return avgs;
        }
    }
}
