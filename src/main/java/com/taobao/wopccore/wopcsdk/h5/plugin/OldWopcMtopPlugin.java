package com.taobao.wopccore.wopcsdk.h5.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The old pages' mtop call: how its answer goes back (an event for an asynchronous call). */
public class OldWopcMtopPlugin {

    public static class MtopApiParam {
        public boolean isAsync;
        public String eventName;
        public String mtopApi;
        public boolean officialApp;
        public JSONObject authParam;
    }

    /** The call's parameter read as its fields; null when it is not JSON. */
    public static MtopApiParam parseParam(String param) {
        try {
            return JSON.parseObject(param, MtopApiParam.class);
        } catch (Exception e) {
            return null;
        }
    }
}
