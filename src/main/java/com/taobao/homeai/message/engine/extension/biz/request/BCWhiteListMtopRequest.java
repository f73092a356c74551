/*
 * Holds the request fields for an MTOP call whose API name is taken from
 * MsgConfigs.BCWhiteConfig.shopConfigApi, with version 1.0 and neither ecode nor session required.
 * Callers fill the public msCodes, paramMap, configKey and configValue fields directly. The four
 * private request settings are reached through getters and setters.
 */
package com.taobao.homeai.message.engine.extension.biz.request;

import com.taobao.homeai.message.sdk.init.MsgConfigs;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BCWhiteListMtopRequest implements IMTOPDataObject {
    /**
     * This value is read once, when each instance is created. Reassigning the config field later
     * does not change requests that already exist.
     */
    private String API_NAME = MsgConfigs.BCWhiteConfig.shopConfigApi;
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    public String msCodes;
    public HashMap paramMap;
    public String configKey;
    public String configValue;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    @Override
    public String toString() {
        return "TacMtopRequest{" +
                "API_NAME='" + API_NAME + '\'' +
                ", VERSION='" + VERSION + '\'' +
                ", NEED_ECODE=" + NEED_ECODE +
                ", NEED_SESSION=" + NEED_SESSION +
                ", msCodes='" + msCodes + '\'' +
                ", paramMap='" + paramMap + '\'' +
                '}';
    }
}
