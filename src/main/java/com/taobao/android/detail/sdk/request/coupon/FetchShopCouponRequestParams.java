package com.taobao.android.detail.sdk.request.coupon;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 领取店铺优惠券请求参数.
 */
public class FetchShopCouponRequestParams extends BaseRequestParams {
}
