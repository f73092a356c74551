// Stand-in for the cashier SDK's statistics event (com.alipay.android.msp.framework.statisticsv2.model.StEvent): named values.
package com.alipay.android.msp.framework.statisticsv2.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class StEvent {

    private final Map<String, String> values = new LinkedHashMap<>();

    public void onStatistic(String key, String value) {
        values.put(key, value);
    }
}
