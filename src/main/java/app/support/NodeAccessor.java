/*
 * Looks up typed nodes in a NodeBundle by fixed string keys. Most getters replace a missing node
 * with one built over an empty JSONObject, so callers can read it without null checks.
 * getTraceDatas, getYxgData and getConfigNode instead return whatever the bundle gives, possibly
 * null. Some keys differ from the getter names, such as "delivery" for shipping and
 * "consumerProtection" for rights.
 */
package app.support;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.ConfigNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.ConsumerRightsNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.FeatureNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.GalleryNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeData;
import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.Props2Node;
import com.taobao.android.detail.datasdk.model.datamodel.node.PropsNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.RateNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.ResourceNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.RightsNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.SellerNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.ShippingNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.SkuBaseNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.SkuCoreNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.TraceDatasNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.TradeNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.VerticalNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.YxgDataNode;

public class NodeAccessor {

    /**
     * When "gallery" is absent, returns a GalleryNode over an empty JSONObject. This method does
     * not add that fallback to the bundle, so each miss builds a fresh node.
     */
    @NonNull
    public static GalleryNode getGallery(@NonNull NodeBundle data) {
        GalleryNode node;
        // Only a null result from getNode triggers the fallback below.
        node = data.getNode("gallery", GalleryNode.class);
        if (node == null) {
            node = new GalleryNode(new JSONObject());
        }
        return node;
    }

    @NonNull
    public static ItemNode getItem(@NonNull NodeBundle data) {
        ItemNode node;
        node = data.getNode("item", ItemNode.class);
        if (node == null) {
            node = new ItemNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty SellerNode when the bundle has no "seller" entry.
     */
    @NonNull
    public static SellerNode getSeller(@NonNull NodeBundle data) {
        SellerNode node;
        node = data.getNode("seller", SellerNode.class);
        if (node == null) {
            node = new SellerNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty TradeNode when the bundle has no "trade" entry.
     */
    @NonNull
    public static TradeNode getTrade(@NonNull NodeBundle data) {
        TradeNode node;
        node = data.getNode("trade", TradeNode.class);
        if (node == null) {
            node = new TradeNode(new JSONObject());
        }
        return node;
    }

    /**
     * Unwraps the bundle from NodeData. Its nodeBundle must be non-null as well, since the
     * overload calls getNode on it.
     */
    @NonNull
    public static FeatureNode getFeature(@NonNull NodeData data) {
        return getFeature(data.nodeBundle);
    }

    public static FeatureNode getFeature(@NonNull NodeBundle data) {
        FeatureNode node;
        node = data.getNode("feature", FeatureNode.class);
        if (node == null) {
            node = new FeatureNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty VerticalNode when the "vertical" entry is missing.
     */
    @NonNull
    public static VerticalNode getVertical(@NonNull NodeBundle data) {
        VerticalNode node;
        node = data.getNode("vertical", VerticalNode.class);
        if (node == null) {
            node = new VerticalNode(new JSONObject());
        }
        return node;
    }

    /**
     * Reads the "delivery" key, not "shipping"; absent data yields an empty ShippingNode.
     */
    @NonNull
    public static ShippingNode getShipping(@NonNull NodeBundle data) {
        ShippingNode node;
        node = data.getNode("delivery", ShippingNode.class);
        if (node == null) {
            node = new ShippingNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty SkuBaseNode when "skuBase" is missing.
     */
    @NonNull
    public static SkuBaseNode getSkuBase(@NonNull NodeBundle data) {
        SkuBaseNode node;
        node = data.getNode("skuBase", SkuBaseNode.class);
        if (node == null) {
            node = new SkuBaseNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty SkuCoreNode when "skuCore" is missing.
     */
    @NonNull
    public static SkuCoreNode getSkuCore(@NonNull NodeBundle data) {
        SkuCoreNode node;
        node = data.getNode("skuCore", SkuCoreNode.class);
        if (node == null) {
            node = new SkuCoreNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty RateNode when "rate" is missing.
     */
    @NonNull
    public static RateNode getRate(@NonNull NodeBundle data) {
        RateNode node;
        node = data.getNode("rate", RateNode.class);
        if (node == null) {
            node = new RateNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty ResourceNode when "resource" is missing.
     */
    @NonNull
    public static ResourceNode getResource(@NonNull NodeBundle data) {
        ResourceNode node;
        node = data.getNode("resource", ResourceNode.class);
        if (node == null) {
            node = new ResourceNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty PriceNode when "price" is missing.
     */
    @NonNull
    public static PriceNode getPrice(@NonNull NodeBundle data) {
        PriceNode node;
        node = data.getNode("price", PriceNode.class);
        if (node == null) {
            node = new PriceNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty Props2Node when "props2" is missing; this is a different key and type
     * from getProps.
     */
    @NonNull
    public static Props2Node getProps2(@NonNull NodeBundle data) {
        Props2Node node;
        node = data.getNode("props2", Props2Node.class);
        if (node == null) {
            node = new Props2Node(new JSONObject());
        }
        return node;
    }

    /**
     * Reads "consumerProtection". Compare getConsumerRights, which reads "tradeConsumerProtection"
     * into a different node type.
     */
    @NonNull
    public static RightsNode getRights(@NonNull NodeBundle data) {
        RightsNode node;
        node = data.getNode("consumerProtection", RightsNode.class);
        if (node == null) {
            node = new RightsNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty ConsumerRightsNode when "tradeConsumerProtection" is missing.
     */
    @NonNull
    public static ConsumerRightsNode getConsumerRights(@NonNull NodeBundle data) {
        ConsumerRightsNode node;
        node = data.getNode("tradeConsumerProtection", ConsumerRightsNode.class);
        if (node == null) {
            node = new ConsumerRightsNode(new JSONObject());
        }
        return node;
    }

    /**
     * Falls back to an empty PropsNode when "props" is missing.
     */
    @NonNull
    public static PropsNode getProps(@NonNull NodeBundle data) {
        PropsNode node;
        node = data.getNode("props", PropsNode.class);
        if (node == null) {
            node = new PropsNode(new JSONObject());
        }
        return node;
    }

    /**
     * Has no fallback and returns null when the bundle lacks "traceDatas", so callers must check
     * the result.
     */
    public static TraceDatasNode getTraceDatas(@NonNull NodeBundle data) {
        TraceDatasNode node;
        node = data.getNode("traceDatas", TraceDatasNode.class);
        return node;
    }

    /**
     * Returns null when "yxgData" is absent; there is no empty-node substitute here.
     */
    public static YxgDataNode getYxgData(@NonNull NodeBundle data) {
        YxgDataNode node;
        node = data.getNode("yxgData", YxgDataNode.class);
        return node;
    }

    /**
     * Returns null when "config" is absent; callers must null-check.
     */
    public static ConfigNode getConfigNode(@NonNull NodeBundle data) {
        ConfigNode node;
        node = data.getNode("config", ConfigNode.class);
        return node;
    }
}
