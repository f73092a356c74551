// Stand-in for the cashier SDK's session statistics: the events are kept; there is no log upload.
package com.alipay.android.msp.framework.statisticsv2;

import com.alipay.android.msp.framework.statisticsv2.model.StEvent;

import java.util.ArrayList;
import java.util.List;

public class StatisticInfo {

    private final List<StEvent> events = new ArrayList<>();

    public void addEvent(StEvent event) {
        events.add(event);
    }
}
