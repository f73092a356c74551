package com.alibaba.triver.kit.error;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * The request for a guide on a mini-app's error: the error code it met.
 */
public class ErrorGuideParams extends RequestParams {

    public String errorCode;

    public ErrorGuideParams(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
