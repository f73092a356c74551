// Stand-in for the detail SDK's "price" data node: the "price" object of the detail data.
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

    /** One price: its text and its type, with the title, currency sign, note and colours it is shown with. */
    public static class PriceData {
        public String priceText;
        public int type;
        public String priceTitle;
        public String priceTitleColor;
        public String priceChar;
        public String priceDesc;
        public String priceColor;
        public boolean lineThrough;

        public PriceData(JSONObject data) {
            if (data != null) {
                priceText = data.getString("priceText");
                type = data.getIntValue("type");
                priceTitle = data.getString("priceTitle");
                priceTitleColor = data.getString("priceTitleColor");
                priceChar = data.getString("priceChar");
                priceDesc = data.getString("priceDesc");
                priceColor = data.getString("priceColor");
                lineThrough = data.getBooleanValue("lineThrough");
            }
        }
    }

    /** A tag beside the price: its text (drawn in its colour), or else its icon. */
    public static class PriceTag {
        public String text;
        public String bgColor;
        public String icon;

        public PriceTag(JSONObject data) {
            if (data != null) {
                text = data.getString("text");
                bgColor = data.getString("bgColor");
                icon = data.getString("icon");
            }
        }
    }

    /** A line of text under the price, with its colour. */
    public static class PriceDescData {
        public String text;
        public String color;

        public PriceDescData(JSONObject data) {
            if (data != null) {
                text = data.getString("text");
                color = data.getString("color");
            }
        }
    }

    /** The extra prices ("extraPrices"), in order. */
    public List<PriceData> getExtraPrices() {
        return new ArrayList<>(extraPrices);
    }

    /** The price under the main one ("subPrice"), or null. */
    public PriceData getSubPrice() {
        JSONObject sub = data.getJSONObject("subPrice");
        return sub == null ? null : new PriceData(sub);
    }

    /** The lines under the price ("priceDescs"), in order. */
    public List<PriceDescData> getPriceDescs() {
        List<PriceDescData> descs = new ArrayList<>();
        JSONArray entries = data.getJSONArray("priceDescs");
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                descs.add(new PriceDescData(entries.getJSONObject(i)));
            }
        }
        return descs;
    }

    /** The price's tags ("priceTags"), in order. */
    public List<PriceTag> getPriceTags() {
        List<PriceTag> tags = new ArrayList<>();
        if (priceTags != null) {
            for (int i = 0; i < priceTags.size(); i++) {
                tags.add(new PriceTag(priceTags.getJSONObject(i)));
            }
        }
        return tags;
    }
}
