// Stand-in for the legacy buy SDK's item pay component (com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent):
// an item's price, currency, quantity, weight and kind
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class ItemPayComponent extends Component {

    public String c() {
        return data.getString("price");
    }

    public String d() {
        return data.getString("currencySymbol");
    }

    public String t() {
        return data.getString("quantity");
    }

    public String u() {
        return data.getString("weight");
    }

    public String v() {
        return data.getString("bizType");
    }
}
