package com.taobao.android.detail.sdk.request.collection;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 收藏宝贝请求参数.
 */
public class AddCollectionRequestParams extends BaseRequestParams {
}
