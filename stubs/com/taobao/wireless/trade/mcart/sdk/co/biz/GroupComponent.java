// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): an order group of items; related items are bought together.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class GroupComponent extends Component {
    protected boolean relationItem;

    public boolean getIsRelationItem() {
        return relationItem;
    }
}
