// Stand-in for the mini-app engine (Triver kit, a host this build has not): the info of the mini-app being loaded,
// as the engine hands it to the app load proxy.
package com.alibaba.triver.kit.api.model;

import com.alibaba.fastjson.JSONObject;

public class AppInfo2 {
    public String appName;
    public String appLogo;
    public String appType;
    public String subType;
    public String frameType;
    public JSONObject extendInfo;
}
