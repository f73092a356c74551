// Stand-in for the mini-app engine's (Ariver) app package model: the app's id, version, info and extra values.
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

public class AppModel {
    private String appId;
    private String appVersion;
    private AppInfoModel appInfoModel = new AppInfoModel();
    private JSONObject extendInfos = new JSONObject();

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }

    public JSONObject getExtendInfos() {
        return extendInfos;
    }

    public void setExtendInfos(JSONObject extendInfos) {
        this.extendInfos = extendInfos;
    }
}
