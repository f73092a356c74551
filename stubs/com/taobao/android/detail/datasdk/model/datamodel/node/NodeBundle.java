// Stand-in for the detail SDK's data bundle (com.taobao.android.detail.datasdk.model.datamodel.node):
// the detail page's data, by node name.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class NodeBundle {
    public final JSONObject root;

    /** The "skuCore" and "resource" nodes, or null when the data has none. */
    public final SkuCoreNode skuCoreNode;
    public final ResourceNode resourceNode;
    /** The "item", "seller", "price", "consumerProtection" and "tradeConsumerProtection" nodes, or null. */
    public final ItemNode itemNode;
    public final SellerNode sellerNode;
    public final PriceNode priceNode;
    public final RightsNode rightsNode;
    public final ConsumerRightsNode consumerRightsNode;
    /** The "rate" node, or null. */
    public final RateNode rateNode;
    /** The "presale" object of an item sold with a deposit, or null. */
    public final JSONObject presaleNode;
    /** The "vertical", "delivery" and "feature" nodes, or null. */
    public final VerticalNode verticalNode;
    public final ShippingNode shippingNode;
    public final FeatureNode featureNode;

    public NodeBundle(JSONObject root) {
        this.root = root == null ? new JSONObject() : root;
        skuCoreNode = getNode("skuCore", SkuCoreNode.class);
        resourceNode = getNode("resource", ResourceNode.class);
        itemNode = getNode("item", ItemNode.class);
        sellerNode = getNode("seller", SellerNode.class);
        priceNode = getNode("price", PriceNode.class);
        rightsNode = getNode("consumerProtection", RightsNode.class);
        consumerRightsNode = getNode("tradeConsumerProtection", ConsumerRightsNode.class);
        rateNode = getNode("rate", RateNode.class);
        presaleNode = this.root.getJSONObject("presale");
        verticalNode = getNode("vertical", VerticalNode.class);
        shippingNode = getNode("delivery", ShippingNode.class);
        featureNode = getNode("feature", FeatureNode.class);
    }

    /** The page data's extra values ("extras", e.g. the shop kind BC_type); empty when it has none. */
    public Map<String, Object> getExtras() {
        JSONObject extras = root.getJSONObject("extras");
        return extras == null ? new HashMap<String, Object>() : extras;
    }

    private final Map<String, Object> nodes = new HashMap<>();

    /** The node of the given key as its node class (built once from the key's object), or null when absent. */
    public <T> T getNode(String key, Class<T> type) {
        Object node = nodes.get(key);
        if (type.isInstance(node)) {
            return type.cast(node);
        }
        JSONObject data = root.getJSONObject(key);
        if (data == null) {
            return null;
        }
        try {
            T built = type.getConstructor(JSONObject.class).newInstance(data);
            nodes.put(key, built);
            return built;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The page's whole data. */
    public JSONObject getRootData() {
        return root;
    }

    /** The page's whole data, under its other name. */
    public JSONObject getData() {
        return root;
    }

    /** The item id of the page's data (item.itemId). */
    public String h() {
        JSONObject item = root.getJSONObject("item");
        return item == null ? null : item.getString("itemId");
    }
}
