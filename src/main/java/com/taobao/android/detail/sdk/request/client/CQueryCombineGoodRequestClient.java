package com.taobao.android.detail.sdk.request.client;

import com.taobao.android.detail.sdk.request.combinegood.QueryCombineGoodRequestClient;

/**
 * The combo query of a SKU page model: the same request as {@link QueryCombineGoodRequestClient}.
 */
public class CQueryCombineGoodRequestClient extends QueryCombineGoodRequestClient {
}
