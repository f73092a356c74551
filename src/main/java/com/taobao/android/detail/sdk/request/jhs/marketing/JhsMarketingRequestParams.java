package com.taobao.android.detail.sdk.request.jhs.marketing;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 聚划算营销信息请求参数.
 */
public class JhsMarketingRequestParams extends BaseRequestParams {
}
