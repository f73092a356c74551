package com.taobao.wopccore.manager;

import com.alibaba.fastjson.JSONObject;

/** The open platform's mtop calls. */
public class WopcMtopManager {

    /** A page's mtop call as its parameter carries it: the API, whether the app is official, and its authorisation. */
    public static class MtopRequestModel {
        public String api;
        public boolean officialApp;
        public JSONObject auth;
    }
}
