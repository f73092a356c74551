package com.taobao.android.purchase.kit.view.adapter;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;

import java.util.List;

/**
 * The coupon panel's rows: a coupon's name and what it takes off.
 */
public class CouponAdapter extends TwoLineAdapter<CouponComponent.Coupon> {

    public CouponAdapter(List<CouponComponent.Coupon> coupons) {
        super(coupons);
    }

    @Override
    protected String getTitle(CouponComponent.Coupon item) {
        return item.title;
    }

    @Override
    protected String getDetail(CouponComponent.Coupon item) {
        return item.desc;
    }
}
