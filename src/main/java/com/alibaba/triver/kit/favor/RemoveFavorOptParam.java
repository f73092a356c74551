package com.alibaba.triver.kit.favor;

import android.os.Bundle;

/**
 * The request to stop following a mini-app.
 */
public class RemoveFavorOptParam extends FavorOptParam {

    public RemoveFavorOptParam(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
