// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the engine of one cart over the mtop gateway, with the cart's
// parsed structure and its bundles' items. Checked items are paid apart when they belong to different settlement groups (an item's
// "groupId" field); no more than the query's limit may be submitted at once (no limit until a query gives one).
package com.taobao.wireless.trade.mcart.sdk.engine;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTotalData;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.utils.CartResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartEngineForMtop extends CartEngine {
    protected CartStructure structure;
    protected final Map<String, List<Component>> itemsByBundle = new HashMap<>();
    protected int checkMax = Integer.MAX_VALUE;

    CartEngineForMtop(CartFrom cartFrom) {
        super(cartFrom);
    }

    public static CartEngineForMtop getInstance(CartFrom cartFrom) {
        return engineOf(cartFrom);
    }

    public CartStructure getCartStructureData() {
        return structure;
    }

    /** The bundle's items, or null for an unknown bundle. */
    public List<Component> getItemComponentIdsByBundleId(String bundleId) {
        return itemsByBundle.get(bundleId);
    }

    /** The checked, valid items of the cart's body, in their order. */
    public List<ItemComponent> getAllCheckedValidItemComponents() {
        List<ItemComponent> items = new ArrayList<>();
        if (structure != null && structure.getBody() != null) {
            for (Component component : structure.getBody()) {
                if (component instanceof ItemComponent && ((ItemComponent) component).isChecked()
                        && ((ItemComponent) component).isValid()) {
                    items.add((ItemComponent) component);
                }
            }
        }
        return items;
    }

    public int getCheckMax() {
        return checkMax;
    }

    /** Fails when the checked items fall into more than one settlement group. */
    public CartResult checkSubmitItems() {
        boolean oneGroup = getGroupCommitData().getGroups().size() <= 1;
        return new CartResult(oneGroup, oneGroup ? null : "group charge");
    }

    public GroupChargeTotalData getGroupCommitData() {
        Map<String, List<ItemComponent>> groups = new LinkedHashMap<>();
        for (ItemComponent item : getAllCheckedValidItemComponents()) {
            String group = String.valueOf(item.getFields().get("groupId"));
            if (!groups.containsKey(group)) {
                groups.put(group, new ArrayList<ItemComponent>());
            }
            groups.get(group).add(item);
        }
        return new GroupChargeTotalData(groups);
    }
}
