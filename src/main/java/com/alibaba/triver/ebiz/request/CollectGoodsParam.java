/*
 * Holds the item id for a collect request; the app id and start params go to the base request.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The request to collect an item.
 */
public class CollectGoodsParam extends RequestParams {
    public String itemId;

    public CollectGoodsParam(String appId, Bundle startParams, String itemId) {
        super(appId, startParams);
        this.itemId = itemId;
    }
}
