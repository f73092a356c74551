package com.taobao.android.detail.sdk.request.collection;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 取消收藏请求参数.
 */
public class RemoveCollectionRequestParams extends BaseRequestParams {
}
