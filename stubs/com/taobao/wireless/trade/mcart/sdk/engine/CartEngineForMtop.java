// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the engine of one cart over the mtop gateway, with the cart's
// parsed structure and its bundles' items.
package com.taobao.wireless.trade.mcart.sdk.engine;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartEngineForMtop extends CartEngine {
    protected CartStructure structure;
    protected final Map<String, List<Component>> itemsByBundle = new HashMap<>();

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
}
