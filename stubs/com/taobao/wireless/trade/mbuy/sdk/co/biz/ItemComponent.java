// Stand-in for the legacy buy SDK's item component (com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent): an item
// of an order, valid or not
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class ItemComponent extends Component {

    public boolean e() {
        return data.getBooleanValue("valid");
    }

    public String t() {
        return data.getString("reason");
    }

    public boolean isLastItem() {
        return data.getBooleanValue("lastItem");
    }
}
