// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the parser's index of items by their order group.
package com.taobao.wireless.trade.mcart.sdk.engine;

import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartParseModule {
    protected final Map<String, List<ItemComponent>> itemsByOrder = new HashMap<>();

    /** A copy of the group's items, or null for an unknown group. */
    public List<ItemComponent> getItemComponentsByOrderId(String orderId) {
        List<ItemComponent> items = itemsByOrder.get(orderId);
        return items == null ? null : new ArrayList<>(items);
    }
}
