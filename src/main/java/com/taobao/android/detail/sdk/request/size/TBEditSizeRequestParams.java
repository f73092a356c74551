package com.taobao.android.detail.sdk.request.size;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 编辑尺码信息请求参数.
 */
public class TBEditSizeRequestParams extends BaseRequestParams {
}
