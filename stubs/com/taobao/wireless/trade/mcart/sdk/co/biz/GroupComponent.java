// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): an order group of items; related items are bought together. A group with a promotion
// has its own background.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class GroupComponent extends Component {
    protected boolean relationItem;
    protected String backgroundColor;
    protected Object groupPromotion;

    public boolean getIsRelationItem() {
        return relationItem;
    }

    /** The group's rows' background colour. */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /** The group's promotion, if it has one. */
    public Object getGroupPromotion() {
        return groupPromotion;
    }
}
