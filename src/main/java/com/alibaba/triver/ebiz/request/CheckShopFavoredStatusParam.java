package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The check whether the user follows a shop.
 */
public class CheckShopFavoredStatusParam extends RequestParams {
    public String shopId;

    public CheckShopFavoredStatusParam(String appId, Bundle startParams, String shopId) {
        super(appId, startParams);
        this.shopId = shopId;
    }
}
