package com.alibaba.motu.crashreportadapter;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.motu.crashreportadapter.module.CrashReportBase;

import java.util.Map;

/**
 * A business crash report, forwarded to the biz-error reporter field by field. businessType wins
 * over bizType as the report's type.
 */
public class CrashReportData extends CrashReportBase {
    public Object businessType;
    public String bizType;
    public AggregationType aggregation = AggregationType.CONTENT;
    public String errorCode;
    public String message;
    public long timestamp;
    public String errorType;
    public String level;
    public int count;
    public String appVersion;
    public String deviceId;
    public String userNick;
    public Map<String, Object> extra;
}
