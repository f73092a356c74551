// Stand-in for the biz-error reporter's BizErrorModule: one business error report.
package com.alibaba.ha.bizerrorreporter.module;

import java.util.Map;

/**
 * One report. BizErrorReporter's a and report build it from the short-named form and from
 * BizErrorEvent.
 */
public class BizErrorModule {

    public String businessType;
    public AggregationType aggregationType;
    public String exceptionCode;
    public String exceptionId;
    public String exceptionDetail;
    public String exceptionVersion;
    public String exceptionArg1;
    public String exceptionArg2;
    public String exceptionArg3;
    public Map<String, Object> exceptionArgs;
    public Thread thread;
    public Throwable throwable;
}
