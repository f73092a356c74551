// Stand-in for the biz-error reporter's BizErrorEvent: one business error event, reported as a BizErrorModule.
package com.alibaba.ha.bizerrorreporter.module;

import java.util.Map;

public class BizErrorEvent {
    public AggregationType aggregationType;
    public String content;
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
