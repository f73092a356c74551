package com.taobao.wopccore.wopcsdk.h5;

import com.taobao.wopccore.common.ApiType;

/** A page's open-API call: its name (api.method) and where it is sent. */
public class WopcParams {

    public String name;
    public ApiType apiType;
    public String apiName;
    public String methodName;
    public String methodParam;
    public String appKey;
    public String eventName;
    public boolean isAsync;

    public String getName() {
        return name;
    }

    public String getEventName() {
        return eventName;
    }
}
