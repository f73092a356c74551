package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The check whether the user collected an item.
 */
public class CheckGoodsCollectedStatusParam extends RequestParams {
    public String itemId;

    public CheckGoodsCollectedStatusParam(String appId, Bundle startParams, String itemId) {
        super(appId, startParams);
        this.itemId = itemId;
    }
}
