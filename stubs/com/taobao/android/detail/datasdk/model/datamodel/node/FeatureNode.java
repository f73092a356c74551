// Stand-in for the detail SDK's "feature" data node: the "feature" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class FeatureNode {
    public final JSONObject data;
    public final boolean needOpenGradient;
    public final boolean creditBuy;
    /** Whether the item has SKUs, and whether its SKU panel shows. */
    public final boolean hasSku;
    public final boolean showSku;
    /** Whether the item is on a seckill (flash) sale, and whether it was added to a Tmall cart bundle. */
    public final boolean secKill;
    public final boolean hasAddTmallCartCoudan;

    public FeatureNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.needOpenGradient = this.data.getBooleanValue("needOpenGradient");
        this.creditBuy = this.data.getBooleanValue("creditBuy");
        this.hasSku = this.data.getBooleanValue("hasSku");
        this.showSku = this.data.getBooleanValue("showSku");
        this.secKill = this.data.getBooleanValue("secKill");
        this.hasAddTmallCartCoudan = this.data.getBooleanValue("hasAddTmallCartCoudan");
    }
}
