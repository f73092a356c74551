package app.support;

import com.alibaba.emas.datalab.DatalabBizType;
import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports the datalab's results to the app monitor, module "datalab", one point per source.
 */
public class DatalabMonitor {

    private static final DatalabMonitor INSTANCE = new DatalabMonitor();

    public static DatalabMonitor getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void report(String point, DatalabBizType bizType, String code, String value) {
        AppMonitor.Alarm.commitSuccess("datalab", point, bizType.name() + "|" + code + "|" + value);
    }
}
