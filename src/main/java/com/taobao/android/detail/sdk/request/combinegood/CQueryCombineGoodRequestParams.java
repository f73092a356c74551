package com.taobao.android.detail.sdk.request.combinegood;

/**
 * The combo query's parameters as the SKU page model's client sends them: the same item id.
 */
public class CQueryCombineGoodRequestParams extends QueryCombineGoodRequestParams {

    public CQueryCombineGoodRequestParams(String itemId) {
        super(itemId);
    }
}
