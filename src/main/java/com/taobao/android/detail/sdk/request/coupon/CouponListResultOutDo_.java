/*
 * Holds the shop coupon-list answer for mtopsdk: getData returns what setData stored, null before
 * any set.
 */
package com.taobao.android.detail.sdk.request.coupon;

import mtopsdk.mtop.domain.BaseOutDo;

public class CouponListResultOutDo_ extends BaseOutDo {
    private CouponListResult data;

    @Override
    public CouponListResult getData() {
        return data;
    }

    public void setData(CouponListResult data) {
        this.data = data;
    }
}
