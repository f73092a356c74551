// Stand-in for the mini-app engine (Triver kit, a host this build has not): one mtop request of a mini-app, its API,
// version, whether it needs login, and the mini-app it is sent for.
package com.alibaba.triver.kit.api.model;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    public String api;
    public String version = "1.0";
    public boolean needLogin;
    public final String appId;
    public final Bundle startParams;

    public RequestParams(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    /** The request's data, sent with the API; a plain request carries none. */
    public Map<String, Object> toMap() {
        return new HashMap<>();
    }
}
