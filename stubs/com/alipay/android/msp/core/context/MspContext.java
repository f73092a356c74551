// Stand-in for the cashier SDK's payment session (com.alipay.android.msp.core.context.MspContext): its statistics only.
package com.alipay.android.msp.core.context;

import com.alipay.android.msp.framework.statisticsv2.StatisticInfo;

public class MspContext {

    private final StatisticInfo statisticInfo = new StatisticInfo();

    public StatisticInfo getStatisticInfo() {
        return statisticInfo;
    }
}
