package com.taobao.android.detail.sdk.model.network.market;

import java.util.ArrayList;

/**
 * The hot activities, shown two to a row.
 */
public class MarketHotActivityData {
    public ArrayList<MarketHotActivityItem> activityList;
}
