package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The places that match a keyword in a city, a page of offset results at a time.
 */
public class PoiKeywordReq extends RequestParams {
    public String key;
    public long offset;
    public int page;
    public String city;

    public PoiKeywordReq(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
