package com.taobao.android.detail.sdk.request.jhs;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 聚划算参团请求参数.
 */
public class JoinJhsRequestParams extends BaseRequestParams {
}
