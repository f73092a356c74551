package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The places near a point: how many, and whether with their details.
 */
public class PoiNearbyReq extends RequestParams {
    public long count;
    public double longitude;
    public double latitude;
    public boolean extensions;

    public PoiNearbyReq(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
