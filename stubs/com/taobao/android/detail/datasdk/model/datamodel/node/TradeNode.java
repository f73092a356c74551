// Stand-in for the detail SDK's "trade" data node: the "trade" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class TradeNode {
    public final JSONObject data;
    /** Whether the sale has not started yet, and when it starts (ms). */
    public final boolean isWaitForStart;
    public final Long startTime;
    /** Whether buying and adding to the cart are open, and the texts of their buttons. */
    public final boolean isBuyEnable;
    public final boolean isCartEnable;
    public final String buyText;
    public final String cartText;
    /** The banner shown over the bottom bar ("hintBanner"), or null. */
    public final HintBanner hintBanner;

    public TradeNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.isWaitForStart = this.data.getBooleanValue("isWaitForStart");
        this.startTime = this.data.getLongValue("startTime");
        this.isBuyEnable = this.data.getBooleanValue("isBuyEnable");
        this.isCartEnable = this.data.getBooleanValue("isCartEnable");
        this.buyText = this.data.getString("buyText");
        this.cartText = this.data.getString("cartText");
        JSONObject banner = this.data.getJSONObject("hintBanner");
        this.hintBanner = banner == null ? null : banner.toJavaObject(HintBanner.class);
    }

    /** The hint banner: its text, background colour and link. */
    public static class HintBanner {
        public String text;
        public String bgColor;
        public String url;
    }
}
