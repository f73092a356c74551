/*
 * Holds one item id as a public mutable field for the combine-good query, and is Serializable so
 * instances can be serialized.
 */
package com.taobao.android.detail.sdk.request.combinegood;

import com.taobao.android.detail.core.request.BaseRequestParams;

import java.io.Serializable;

public class QueryCombineGoodRequestParams extends BaseRequestParams implements Serializable {
    public String itemId;

    public QueryCombineGoodRequestParams(String itemId) {
        this.itemId = itemId;
    }
}
