/*
 * Static helpers over the cart SDK's component tree: finding the other items in the same relation
 * order, copying a bundle's item list, and testing an item for the priority-buy flag. The first
 * two query the SDK engine for the given CartFrom and return null rather than an empty list when
 * data is absent.
 */
package com.alibaba.android.cart.kit.core;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BundleComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.engine.CartParseModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Util class for cart data unification. which processes some common component type or other function related.
 *
 */
public class ComponentHelper {

    // 获取同订单的其他商品
    public static List<ItemComponent> getSiblingItems(CartFrom cartFrom,
                                                      ItemComponent component) {
        CartEngine cartEngine = CartEngine.getInstance(cartFrom);
        // Returns null when the engine has no context, the item is null, its parent is not a
        // GroupComponent, the group is not a relation order, there is no parser, or the order has
        // no items.
        if (cartEngine.getContext() == null || component == null) {
            return null;
        }
        Component parentComponent = component.getParent();

        if (!(parentComponent instanceof GroupComponent)) {
            return null;
        }

        GroupComponent orderComponent = (GroupComponent) parentComponent;

        if (!orderComponent.getIsRelationItem()) {
            return null;
        }
        CartParseModule parser = cartEngine.getParseModule();
        if (parser == null) {
            return null;
        }

        List<ItemComponent> itemComponentList = parser.getItemComponentsByOrderId(orderComponent
                .getComponentId());
        if (itemComponentList == null || itemComponentList.size() <= 0) {
            return null;
        }
        // The queried item is removed so only its siblings remain: an order with items A, B, C
        // queried for B gives [A, C].
        itemComponentList.remove(component);
        return itemComponentList;
    }

    public static List<Component> getBundleItemIds(CartFrom cartFrom,
                                                   ShopComponent shopComponent) {
        String bundleId = null;
        // bundleId stays null unless the parent is tagged BUNDLE and is a BundleComponent; the SDK
        // is then queried with that null id.
        Component parent = shopComponent.getParent();
        if (parent != null && ComponentTag.getComponentTagByDesc(parent.getTag()) == ComponentTag
                .BUNDLE) {
            if (parent instanceof BundleComponent) {
                bundleId = ((BundleComponent) parent).getComponentId();
            }
        }

        List<Component> itemComponentIds = CartEngineForMtop.getInstance(cartFrom)
                .getItemComponentIdsByBundleId(bundleId);
        if (itemComponentIds == null) {
            return null;
        }
        // Copied into a new list so callers can change it without touching the list the SDK
        // returned.
        List<Component> newList = new ArrayList<>(itemComponentIds.size());
        newList.addAll(itemComponentIds);
        return newList;
    }

    public static boolean isPriorityBuy2(Component item) {
        // false for anything that is not an ItemComponent, including null, and for items without
        // extras.
        if (item instanceof ItemComponent) {
            ItemComponent itemComponent = (ItemComponent) item;
            if (itemComponent.getItemExtra() != null) {
                if (itemComponent.getItemExtra().isPriorityBuy()) {
                    return true;
                }
            }
        }
        return false;
    }

}
