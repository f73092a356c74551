/*
 * Holds the shop id to follow; unlike the sibling params, its constructor takes shopId before
 * appId and startParams.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The request to follow a shop.
 */
public class FavorShopParam extends RequestParams {
    public String shopId;

    public FavorShopParam(String shopId, String appId, Bundle startParams) {
        super(appId, startParams);
        this.shopId = shopId;
    }
}
