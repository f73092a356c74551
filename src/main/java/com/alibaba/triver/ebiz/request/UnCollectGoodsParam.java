/*
 * Holds the item id for an uncollect request; the app id and start params are passed to the base
 * request.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The request to stop collecting an item.
 */
public class UnCollectGoodsParam extends RequestParams {
    public String itemId;

    public UnCollectGoodsParam(String appId, Bundle startParams, String itemId) {
        super(appId, startParams);
        this.itemId = itemId;
    }
}
