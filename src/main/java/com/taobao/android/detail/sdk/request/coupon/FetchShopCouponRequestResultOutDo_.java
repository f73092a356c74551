/*
 * Holds the shop-coupon fetch answer for mtopsdk: getData returns the result setData last stored,
 * and null before any set.
 */
package com.taobao.android.detail.sdk.request.coupon;

import mtopsdk.mtop.domain.BaseOutDo;

public class FetchShopCouponRequestResultOutDo_ extends BaseOutDo {
    private FetchShopCouponRequestResult data;

    @Override
    public FetchShopCouponRequestResult getData() {
        return data;
    }

    public void setData(FetchShopCouponRequestResult data) {
        this.data = data;
    }
}
