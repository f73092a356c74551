/*
 * Turns a crash report into a business-error event and hands it to the shared BizErrorReporter.
 * The report must be a CrashReportData. Its type is taken from businessType, falling back to
 * bizType, and that type is passed to ReportSampler to decide whether to send at all. Reports with
 * no type, or ones the sampler rejects, are dropped without notice.
 */
package com.alibaba.motu.crashreportadapter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorEvent;
import com.alibaba.motu.crashreportadapter.module.CrashReportBase;

import app.support.ReportContentBuilder;

public class CrashReportForwarder {
    public CrashReportForwarder(){}

    /**
     * Only CrashReportData instances are forwarded; others are ignored. Any exception from
     * forwardCrash is logged under "MotuCrashAdapter" and not rethrown to the caller.
     */
    public void forward(Context context, CrashReportBase report) {

        try {
            if(report != null && report instanceof CrashReportData) {
                forwardCrash(context, (CrashReportData)report);
            }
        } catch (Exception e) {
            Log.e("MotuCrashAdapter", "adapter err", e);
        }

    }

    public void forwardCrash(Context context, CrashReportData data) {
        // businessType's toString wins over bizType. If both are null the report is discarded
        // before sampling.
        String type = null;
        if(data.businessType != null) {
            type = data.businessType.toString();
        }

        if(type == null) {
            type = data.bizType;
        }

        if(type == null) {
            return;
        }

        // The sampler decides per type, so a type configured with 0 is never sent.
        if(!ReportSampler.getInstance().shouldReport(context,type))
            return;

        BizErrorEvent event = new BizErrorEvent();
        // The aggregation value is mapped by constant name. A null aggregation, or a name missing
        // from AggregationType, throws here, and forward then catches and logs it.
        event.aggregationType = AggregationType.valueOf(data.aggregation.name());
        event.content = ReportContentBuilder.build(data);
        event.errorCode = data.errorCode;
        event.message = data.message;
        event.timestamp = data.timestamp;
        event.errorType = data.errorType;
        event.level = data.level;
        event.count = data.count;
        event.appVersion = data.appVersion;
        event.deviceId = data.deviceId;
        event.userNick = data.userNick;
        event.extra = data.extra;
        BizErrorReporter reporter = BizErrorReporter.getInstance();

        reporter.report(context, event);
    }
}
