// Stand-in for the legacy buy SDK's select option (com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption): one
// choice of an order's select component, its id and the name shown.
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

public class SelectOption {
    protected String id;
    protected String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
