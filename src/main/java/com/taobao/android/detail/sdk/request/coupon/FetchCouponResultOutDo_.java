/*
 * Holds the coupon-fetch answer for mtopsdk: getData returns what setData last stored, or null
 * before that.
 */
package com.taobao.android.detail.sdk.request.coupon;

import mtopsdk.mtop.domain.BaseOutDo;

public class FetchCouponResultOutDo_ extends BaseOutDo {
    private FetchCouponResult data;

    @Override
    public FetchCouponResult getData() {
        return data;
    }

    public void setData(FetchCouponResult data) {
        this.data = data;
    }
}
