package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.model.node.CouponNode;

/**
 * The coupon entrance module (type 30035): the coupon's items and links (the template's "coupon"),
 * and the page's spm and track id its taps carry ("pageSpm", "pageTrackId").
 */
public class CouponEntranceModel extends MainViewModel {
    public CouponNode coupon;
    public String pageSpm;
    public String pageTrackId;

    public CouponEntranceModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        JSONObject couponData = mapping().getJSONObject("coupon");
        coupon = couponData == null ? null : new CouponNode(couponData);
        pageSpm = mapping().getString("pageSpm");
        pageTrackId = mapping().getString("pageTrackId");
    }

    @Override
    public int getViewModelType() {
        return 30035;
    }
}
