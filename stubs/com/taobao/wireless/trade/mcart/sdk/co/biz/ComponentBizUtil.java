// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): finds the order group an item sits in.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class ComponentBizUtil {

    /** The nearest group among the item's parents, or null. */
    public static GroupComponent getItemComponentsGroupComponent(ItemComponent item) {
        Component parent = item == null ? null : item.getParent();
        while (parent != null && !(parent instanceof GroupComponent)) {
            parent = parent.getParent();
        }
        return (GroupComponent) parent;
    }
}
