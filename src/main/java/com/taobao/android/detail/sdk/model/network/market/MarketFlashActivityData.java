package com.taobao.android.detail.sdk.model.network.market;

import java.util.ArrayList;

/**
 * A time-limited sale: its title, its page, when it ends (ms since the epoch) and its items.
 */
public class MarketFlashActivityData {
    public String title;
    public String url;
    public long time;
    public ArrayList<MarketFlashActivityItem> itemList;
}
