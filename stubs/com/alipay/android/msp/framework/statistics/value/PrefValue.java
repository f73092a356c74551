// Stand-in for the cashier SDK's log thresholds (com.alipay.android.msp.framework.statistics.value.PrefValue):
// timings at or under the threshold of their type are not logged.
package com.alipay.android.msp.framework.statistics.value;

public class PrefValue {

    private static final long DEFAULT_THRESHOLD_MILLIS = 0;

    public static long perfLogThresholdMillisOf(String type) {
        return DEFAULT_THRESHOLD_MILLIS;
    }
}
