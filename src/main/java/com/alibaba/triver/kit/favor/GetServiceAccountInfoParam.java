package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The request for a mini-app's service account.
 */
public class GetServiceAccountInfoParam extends RequestParams {

    public GetServiceAccountInfoParam(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
