// Stand-in for the legacy buy SDK's order component (com.taobao.wireless.trade.mbuy.sdk): the unit of an
// order page's data that the purchase protocol's events and adapter carry. Its callers read nothing from it.
package com.taobao.wireless.trade.mbuy.sdk.co;

public class Component {

    /** The component's kind. */
    protected ComponentType type;
}
