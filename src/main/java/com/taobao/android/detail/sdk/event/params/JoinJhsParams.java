package com.taobao.android.detail.sdk.event.params;

import java.io.Serializable;

import com.taobao.android.detail.sdk.event.DetailEvent;

/**
 * Bundles an item id and an action string with a DetailEvent to continue with and a base
 * TradeParams. The single constructor stores all four values exactly as given.
 */
public class JoinJhsParams implements Serializable {
    public String       itemId;
    public String       action;
    public DetailEvent nextEvent;
    public TradeParams  baseTradeParams;

    public JoinJhsParams(String itemId, String action, DetailEvent nextEvent,
                         TradeParams baseTradeParams) {
        this.itemId = itemId;
        this.action = action;
        this.nextEvent = nextEvent;
        this.baseTradeParams = baseTradeParams;
    }
}
