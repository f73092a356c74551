// Stand-in for the detail SDK's "skuCore" data node: the "skuCore" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SkuCoreNode extends DetailNode {
    public final JSONObject data;
    public final SkuBuy skuBuy;

    /** The "skuBuy" object: how the item can be bought. */
    public static class SkuBuy {
        public final BuyPattern buyPattern;

        /** The "buyPattern" object: its buy "types", each with a bizId and desc. */
        public static class BuyPattern {
            public final JSONArray types;

            /** One buy type: its bizId, the text shown for it and the confirm button's text. */
            public static class BuyType {
                public String bizId;
                public String desc;
                public String okBtnText;
            }

            /** The buy type at this place of "types", or null. */
            public BuyType getType(int index) {
                JSONObject type = types == null || index >= types.size() ? null : types.getJSONObject(index);
                if (type == null) {
                    return null;
                }
                BuyType buyType = new BuyType();
                buyType.bizId = type.getString("bizId");
                buyType.desc = type.getString("desc");
                buyType.okBtnText = type.getString("okBtnText");
                return buyType;
            }

            BuyPattern(JSONObject buyPattern) {
                types = buyPattern.getJSONArray("types");
            }
        }

        SkuBuy(JSONObject skuBuy) {
            JSONObject buyPattern = skuBuy.getJSONObject("buyPattern");
            this.buyPattern = buyPattern == null ? null : new BuyPattern(buyPattern);
        }
    }

    public SkuCoreNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        JSONObject skuBuy = this.data.getJSONObject("skuBuy");
        this.skuBuy = skuBuy == null ? null : new SkuBuy(skuBuy);
    }
}
