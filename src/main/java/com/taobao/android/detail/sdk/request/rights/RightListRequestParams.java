package com.taobao.android.detail.sdk.request.rights;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 服务保障列表请求参数.
 */
public class RightListRequestParams extends BaseRequestParams {
}
