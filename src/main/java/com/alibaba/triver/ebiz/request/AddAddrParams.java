/*
 * Carries the three address fields the user enters, on top of the mini-app id and start parameters
 * passed to RequestParams.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The request to add a delivery address.
 */
public class AddAddrParams extends RequestParams {
    public String fullName;
    public String mobile;
    public String addressDetail;


    public AddAddrParams(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
