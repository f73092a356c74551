package com.alibaba.triver.kit.favor;

import android.os.Bundle;

/**
 * The request to follow a mini-app.
 */
public class AddFavorOptParam extends FavorOptParam {

    public AddFavorOptParam(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
