package com.taobao.android.detail.sdk.request.coupon;

import java.io.Serializable;

/**
 * 店铺优惠券列表.
 */
public class CouponListResult implements Serializable {
}
