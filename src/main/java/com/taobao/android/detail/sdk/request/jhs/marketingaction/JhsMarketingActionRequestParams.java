package com.taobao.android.detail.sdk.request.jhs.marketingaction;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 聚划算营销操作请求参数.
 */
public class JhsMarketingActionRequestParams extends BaseRequestParams {
}
