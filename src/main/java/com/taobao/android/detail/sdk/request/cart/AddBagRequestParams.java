package com.taobao.android.detail.sdk.request.cart;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 加入购物车请求参数.
 */
public class AddBagRequestParams extends BaseRequestParams {
}
