// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the listener of a bag query.
package com.taobao.wireless.trade.mcart.sdk.co.business;

public abstract class TradeQueryBagListListener {
}
