// Stand-in for the detail SDK's "resource" data node: the "resource" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceNode {
    public final JSONObject data;
    public final Share share;
    /** The "coupon" object, or null; the "shopPromotions" entries. */
    public final CouponNode couponNode;
    public final List<ShopPromotion> shopPromotions;

    /** One shop promotion: its object. */
    public static class ShopPromotion {
        public final JSONObject data;

        /** Its badge text, title and the lines of its terms. */
        public final String iconText;
        public final String title;
        public final List<String> content = new ArrayList<>();

        public ShopPromotion(JSONObject data) {
            this.data = data;
            iconText = data == null ? null : data.getString("iconText");
            title = data == null ? null : data.getString("title");
            JSONArray lines = data == null ? null : data.getJSONArray("content");
            for (int i = 0; lines != null && i < lines.size(); i++) {
                content.add(lines.getString(i));
            }
        }

        static List<ShopPromotion> readAll(JSONArray array) {
            List<ShopPromotion> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.size(); i++) {
                list.add(new ShopPromotion(array.getJSONObject(i)));
            }
            return list;
        }
    }
    public final List<RelatedProduction> relatedProductionList = new ArrayList<>();

    /** One of "relatedProductionList": an item offered together with this one. */
    public static class RelatedProduction {
        public final String itemId;

        RelatedProduction(JSONObject production) {
            itemId = production.getString("itemId");
        }
    }

    /** The "share" object: extra parameters handed to the share panel. */
    public static class Share {
        public final Map<String, String> shareExtendedParams = new HashMap<>();

        Share(JSONObject share) {
            JSONObject params = share == null ? null : share.getJSONObject("shareExtendedParams");
            if (params != null) {
                for (String key : params.keySet()) {
                    shareExtendedParams.put(key, params.getString(key));
                }
            }
        }
    }

    /** The "salePromotion" object: the navigation bar's promotion look; null without one. */
    public final SalePromotion salePromotion;

    public static class SalePromotion {
        public final String naviIconUrl;
        public final String navBgPic;
        public final String navBgColor;

        SalePromotion(JSONObject data) {
            naviIconUrl = data.getString("naviIconUrl");
            navBgPic = data.getString("navBgPic");
            navBgColor = data.getString("navBgColor");
        }

        /** A piece of a promotion's text, in its colour. */
        public static class Memo {
            public String text;
            public String textColor;

            public Memo(JSONObject data) {
                if (data != null) {
                    text = data.getString("text");
                    textColor = data.getString("textColor");
                }
            }
        }
    }

    public ResourceNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.share = new Share(this.data.getJSONObject("share"));
        JSONObject sale = this.data.getJSONObject("salePromotion");
        this.salePromotion = sale == null ? null : new SalePromotion(sale);
        JSONObject coupon = this.data.getJSONObject("coupon");
        this.couponNode = coupon == null ? null : new CouponNode(coupon);
        this.shopPromotions = ShopPromotion.readAll(this.data.getJSONArray("shopPromotions"));
        JSONArray productions = this.data.getJSONArray("relatedProductionList");
        if (productions != null) {
            for (int i = 0; i < productions.size(); i++) {
                JSONObject production = productions.getJSONObject(i);
                if (production != null) {
                    relatedProductionList.add(new RelatedProduction(production));
                }
            }
        }
    }
}
