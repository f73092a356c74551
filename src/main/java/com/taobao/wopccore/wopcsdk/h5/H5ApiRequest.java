package com.taobao.wopccore.wopcsdk.h5;

/** A page's open-API call as the API handlers see it: the call, its app and domain, and how it is authorised. */
public class H5ApiRequest {

    public WopcParams api;
    public boolean officialApp;
    public boolean needAuth;
    public String appKey;
    public String domain;

    public String getAppKey() {
        return appKey;
    }

    public String getDomain() {
        return domain;
    }
}
