package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The request for the user's delivery address nearest to where they are.
 */
public class QueryNearbyDeliverAddrParams extends RequestParams {
    public double longitude;
    public double latitude;
    public String addressId;
    public String from;


    public QueryNearbyDeliverAddrParams(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
