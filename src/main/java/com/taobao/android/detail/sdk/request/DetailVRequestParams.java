package com.taobao.android.detail.sdk.request;

import com.taobao.android.detail.core.request.CommonParamPair;

/**
 * Parameters that name the detail protocol's version.
 */
public class DetailVRequestParams {
    public String detail_v = CommonParamPair.VALUE;
}
