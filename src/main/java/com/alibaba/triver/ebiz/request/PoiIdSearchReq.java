package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The search for one place by its id (a tip the user picked before).
 */
public class PoiIdSearchReq extends RequestParams {
    public String id;

    public PoiIdSearchReq(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
