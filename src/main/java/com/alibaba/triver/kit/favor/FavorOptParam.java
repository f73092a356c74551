package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/**
 * A follow request for a mini-app: the favourite check, and the base of add and remove.
 */
public class FavorOptParam extends RequestParams {

    public FavorOptParam(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
