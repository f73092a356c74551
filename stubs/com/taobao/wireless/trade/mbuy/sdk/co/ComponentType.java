// Stand-in for the legacy buy SDK (com.taobao.wireless.trade.mbuy.sdk): the kinds of an order component; a synthetic
// one is made by the page itself (a divider), not read from the order data.
package com.taobao.wireless.trade.mbuy.sdk.co;

public enum ComponentType {
    SYNTHETIC
}
