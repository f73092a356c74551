// Stand-in for the mini-app engine (Triver, a host this build has not): updates an app's info after its start. No
// package server is reachable here, so nothing is updated.
package com.alibaba.triver.resource;

import android.os.Bundle;

public class a_2 {

    private final String appId;
    private final Bundle startParams;

    public a_2(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public void a() {
    }
}
