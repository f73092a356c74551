/*
 * Holds the seller id that a coupon list request carries; it is Serializable and exposes sellerId
 * as a public field.
 */
package com.taobao.android.detail.sdk.request.coupon;

import com.taobao.android.detail.core.request.BaseRequestParams;

import java.io.Serializable;

/**
 *
 * 详情页券互动请求的参数，包含 sellerid
 *
 */
public class CouponListRequestParams extends BaseRequestParams implements Serializable{
    //卖家id
    public String sellerId;

    public CouponListRequestParams(String sellerId) {
        this.sellerId = sellerId;
    }
}
