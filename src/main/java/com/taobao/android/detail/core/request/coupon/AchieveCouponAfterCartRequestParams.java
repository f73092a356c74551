package com.taobao.android.detail.core.request.coupon;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 加购后领券请求参数.
 */
public class AchieveCouponAfterCartRequestParams extends BaseRequestParams {
}
