// Stand-in for the detail SDK's "price" data node (part P8's): the "price" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PriceNode {
    public final JSONObject data;
    public final PriceData price;
    private final List<PriceData> extraPrices = new ArrayList<>();
    /** The "shopPromotions" entries. */
    public final List<ResourceNode.ShopPromotion> shopPromotions;
    /** The "priceTags" entries, or null when absent. */
    public final JSONArray priceTags;

    public PriceNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.price = new PriceData(this.data.getJSONObject("price"));
        this.shopPromotions = ResourceNode.ShopPromotion.readAll(this.data.getJSONArray("shopPromotions"));
        this.priceTags = this.data.getJSONArray("priceTags");
        JSONArray extras = this.data.getJSONArray("extraPrices");
        if (extras != null) {
            for (int i = 0; i < extras.size(); i++) {
                extraPrices.add(new PriceData(extras.getJSONObject(i)));
            }
        }
    }

    /** The first extra price of the given type, or null when there is none. */
    public PriceData getExtraPriceByType(int type) {
        for (PriceData extra : extraPrices) {
            if (extra.type == type) {
                return extra;
            }
        }
        return null;
    }

    /** One price: its text and its type. */
    public static class PriceData {
        public String priceText;
        public int type;

        public PriceData(JSONObject data) {
            if (data != null) {
                priceText = data.getString("priceText");
                type = data.getIntValue("type");
            }
        }
    }
}
