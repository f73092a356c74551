/*
 * Holds the shop id to unfollow; its constructor takes appId, startParams, shopId, in a different
 * order from FavorShopParam.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The request to stop following a shop.
 */
public class UnFavorShopParam extends RequestParams {
    public String shopId;

    public UnFavorShopParam(String appId, Bundle startParams, String shopId) {
        super(appId, startParams);
        this.shopId = shopId;
    }
}
