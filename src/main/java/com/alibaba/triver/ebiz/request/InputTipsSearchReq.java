package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The input tips for a keyword typed in a city, near the user.
 */
public class InputTipsSearchReq extends RequestParams {
    public String key;
    public String city;
    public double latitude;
    public double longitude;

    public InputTipsSearchReq(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
