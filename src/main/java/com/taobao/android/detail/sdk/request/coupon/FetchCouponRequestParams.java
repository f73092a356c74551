package com.taobao.android.detail.sdk.request.coupon;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 领取优惠券请求参数.
 */
public class FetchCouponRequestParams extends BaseRequestParams {
}
