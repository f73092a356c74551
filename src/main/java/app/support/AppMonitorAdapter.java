package app.support;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

/**
 * The pop layer's app-monitor points (module "PopLayer"): each commit carries its dimensions and
 * measures, while the config lets the point report.
 */
public class AppMonitorAdapter {

    private static final AppMonitorAdapter instance = new AppMonitorAdapter();

    public static AppMonitorAdapter getInstance() {
        return instance;
    }

    public void commit(String point, Map<String, String> dimensions, Map<String, Double> measures) {
        if (!PopLayerConfigManager.getInstance().getAppMonitorPointEnable(point)) {
            return;
        }
        MeasureValueSet values = MeasureValueSet.create(measures.size());
        for (Map.Entry<String, Double> measure : measures.entrySet()) {
            values.setValue(measure.getKey(), measure.getValue());
        }
        AppMonitor.Stat.commit("PopLayer", point, DimensionValueSet.fromStringMap(dimensions), values);
    }
}
