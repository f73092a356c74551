package com.taobao.android.detail.sdk.request.coupon;

import java.io.Serializable;

/**
 * 领取店铺优惠券结果.
 */
public class FetchShopCouponRequestResult implements Serializable {
}
