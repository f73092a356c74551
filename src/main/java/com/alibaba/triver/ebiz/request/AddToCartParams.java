package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The request to put items into the cart: their ids (comma list) and extra values.
 */
public class AddToCartParams extends RequestParams {
    public String itemIds;
    public String exts;

    public AddToCartParams(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
