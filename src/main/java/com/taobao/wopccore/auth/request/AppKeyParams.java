package com.taobao.wopccore.auth.request;

import com.taobao.wopccore.network.RequestParams2;

import java.util.HashMap;

/** The authorization requests' parameter: the asking app's key, sent with the user's session. */
public class AppKeyParams extends RequestParams2 {

    public String appKey;

    public AppKeyParams(String appKey) {
        this.appKey = appKey;
        this.needSession = true;
    }

    @Override
    public HashMap<String, String> getParamMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", appKey);
        return map;
    }
}
