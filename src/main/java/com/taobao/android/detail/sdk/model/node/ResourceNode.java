package com.taobao.android.detail.sdk.model.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail data's "resource" node as the kit's main modules read it: the shop's promotions.
 */
public class ResourceNode {

    public final ArrayList<ShopPromotion> shopPromotions = new ArrayList<>();

    public ResourceNode(JSONObject data) {
        JSONArray promotions = data == null ? null : data.getJSONArray("shopPromotions");
        for (int i = 0; promotions != null && i < promotions.size(); i++) {
            JSONObject promotion = promotions.getJSONObject(i);
            if (promotion != null) {
                shopPromotions.add(new ShopPromotion(promotion));
            }
        }
    }

    /** One shop promotion: its badge text, title and the lines of its terms. */
    public static class ShopPromotion {
        public final String iconText;
        public final String title;
        public final List<String> content = new ArrayList<>();

        public ShopPromotion(JSONObject data) {
            iconText = data.getString("iconText");
            title = data.getString("title");
            JSONArray lines = data.getJSONArray("content");
            for (int i = 0; lines != null && i < lines.size(); i++) {
                content.add(lines.getString(i));
            }
        }
    }
}
