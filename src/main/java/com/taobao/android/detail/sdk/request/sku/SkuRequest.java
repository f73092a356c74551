/*
 * Reuses the main detail request parameters unchanged under a separate SKU type.
 */
package com.taobao.android.detail.sdk.request.sku;

import com.taobao.android.detail.sdk.request.main.DetailMainRequestParams;

public class SkuRequest extends DetailMainRequestParams {
}
