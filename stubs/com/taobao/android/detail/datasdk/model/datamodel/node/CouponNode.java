// Stand-in for the detail SDK's coupon data node: the "coupon" object of the "resource" node:
// where the coupon list is fetched and the coupon page.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class CouponNode {
    public final String mtopUrl;
    public final String linkUrl;

    public CouponNode(JSONObject data) {
        this.mtopUrl = data.getString("mtopUrl");
        this.linkUrl = data.getString("linkUrl");
    }
}
