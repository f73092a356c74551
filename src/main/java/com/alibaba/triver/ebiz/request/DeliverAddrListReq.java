package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The user's delivery addresses: at most maxCount, for the business type.
 */
public class DeliverAddrListReq extends RequestParams {
    public int maxCount;
    public int business;

    public DeliverAddrListReq(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
