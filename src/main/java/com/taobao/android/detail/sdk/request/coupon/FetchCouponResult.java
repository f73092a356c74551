package com.taobao.android.detail.sdk.request.coupon;

import java.io.Serializable;

/**
 * 领取优惠券结果.
 */
public class FetchCouponResult implements Serializable {
}
