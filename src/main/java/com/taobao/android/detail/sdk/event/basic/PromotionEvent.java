/*
 * BaseEvent subclass with id 20022 that collects a list of shop promotions from a JSON object, a
 * NodeBundle or a ready-made list.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.ResourceNode;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.detail.sdk.utils.ValueConverter;

import java.util.List;

import app.support.BaseEvent;

public class PromotionEvent extends BaseEvent {
    public List<ResourceNode.ShopPromotion> promotions = null;

    public PromotionEvent(JSONObject object) {
        if (object == null) {
            return;
        }
        // Null JSON, or JSON without the open_sale_promotion key, leaves promotions null; each
        // array element is wrapped as a ShopPromotion.
        if (object.containsKey("open_sale_promotion")) {
            promotions = JsonUtils.toList(object.getJSONArray("open_sale_promotion"), new ValueConverter<ResourceNode.ShopPromotion>() {
                @Override
                public ResourceNode.ShopPromotion convert(Object obj) {
                    return new ResourceNode.ShopPromotion((JSONObject) obj);
                }
            });
        }
    }

    public PromotionEvent(NodeBundle node) {

        // The resource node's promotions win when non-empty; otherwise the price node's list is
        // used, even if it is null or empty. The bundle and both nodes must be non-null.
        if (node.resourceNode.shopPromotions != null && !node.resourceNode.shopPromotions.isEmpty()) {
            promotions = node.resourceNode.shopPromotions;
            return;
        }
        promotions = node.priceNode.shopPromotions;
    }

    public PromotionEvent(List<ResourceNode.ShopPromotion> promotions) {
        this.promotions = promotions;
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public int getEventId() {
        return 20022;
    }
}
