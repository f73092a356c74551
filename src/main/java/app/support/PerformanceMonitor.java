/*
 * Registers and commits app-monitor statistics under one module name. registerMonitors declares
 * the create and update points, which share a time measure and four dimensions, plus a pageLoad
 * point with a totalTime measure. A static flag makes repeat calls return at once.
 * commitPerformance and commitPageLoad call it first, so their points exist before they commit,
 * and both replace missing text with "". commitAlarmSuccess commits an alarm without registering
 * anything.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class PerformanceMonitor {

    public static final String MODULE = "TMDPerformance";

    /**
     * Set before any register call, so if registration throws partway, later calls still skip it.
     */
    private static boolean registered = false;

    /**
     * 注册App监控设置
     */
    public static void registerMonitors() {
        if (registered) {
            return;
        }


        registered = true;

        String module = MODULE;
        /* create, update 统计*/
        // dimension
        DimensionSet performanceDimension = DimensionSet.create();
        performanceDimension.addDimension("tag");
        performanceDimension.addDimension("templateName");
        performanceDimension.addDimension("templateVersion");
        performanceDimension.addDimension("pageName");


        // measure
        MeasureSet performanceMeasure = MeasureSet.create();
        performanceMeasure.addMeasure("time");

        // create and update share one measure set and one dimension set. commitPerformance fills
        // exactly these four dimensions and the time measure.
        AppMonitor.register(module, "create", performanceMeasure, performanceDimension);
        AppMonitor.register(module, "update", performanceMeasure, performanceDimension);

        /* pageLoad 统计*/
        DimensionSet pageDimension = DimensionSet.create();
        pageDimension.addDimension("pageName");
        pageDimension.addDimension("isDowngrade");

        MeasureSet pageMeasure = MeasureSet.create();
        pageMeasure.addMeasure("totalTime");

        AppMonitor.register(module, "pageLoad", pageMeasure, pageDimension);
    }

    /**
     * 提交成功的告警
     */
    public static void commitAlarmSuccess(String module, String monitorPoint, String errorMessage) {
        // A null module or point skips the commit. A null message is sent as "".
        if (module == null || monitorPoint == null) {
            return;
        }

        errorMessage = errorMessage != null ? errorMessage : "";
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, errorMessage);

    }

    /**
     * performance统计
     */
    public static void commitPerformance(String monitorPoint, String tag, String templateName, String templateVersion,
                                         String pageName, double mallTime) {
        // Registers before the null check, so a null monitorPoint still triggers registration and
        // then commits nothing.
        PerformanceMonitor.registerMonitors();
        if (monitorPoint == null) {
            return;
        }

        // Each dimension always gets a value. For example, tag null with pageName "cart" commits
        // tag "" and pageName "cart".
        tag = tag != null ? tag : "";
        templateName = templateName != null ? templateName : "";
        templateVersion = templateVersion != null ? templateVersion : "";
        pageName = pageName != null ? pageName : "";

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("tag", tag);
        dimensionValueSet.setValue("templateName", templateName);
        dimensionValueSet.setValue("templateVersion", templateVersion);
        dimensionValueSet.setValue("pageName", pageName);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("time", mallTime);

        // Always committed under MODULE, unlike commitAlarmSuccess, which takes the module as a
        // parameter.
        AppMonitor.Stat.commit(MODULE,
                monitorPoint,
                dimensionValueSet,
                measureValueSet);
    }

    /**
     * 页面加载统计
     */
    public static void commitPageLoad(String pageName, boolean mallDowngrade, double mallTotalTime) {
        PerformanceMonitor.registerMonitors();
        // A null or empty page name becomes "". The downgrade flag is sent as the text "true" or
        // "false".
        pageName = TextUtils.isEmpty(pageName) ? "" : pageName;

        DimensionValueSet pageDimension = DimensionValueSet.create();
        pageDimension.setValue("pageName", pageName);
        pageDimension.setValue("isDowngrade", String.valueOf(mallDowngrade));

        MeasureValueSet pageMeasure = MeasureValueSet.create();
        pageMeasure.setValue("totalTime", mallTotalTime);

        AppMonitor.Stat.commit(MODULE, "pageLoad", pageDimension, pageMeasure);
    }
}
