// Stand-in for the cashier SDK's timing field (com.alipay.android.msp.framework.statistics.logfield.LogFieldPerformance).
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldPerformance extends LogFieldCount {

    public LogFieldPerformance(String type, String code, String value) {
        super("perf", type, code, value);
    }
}
