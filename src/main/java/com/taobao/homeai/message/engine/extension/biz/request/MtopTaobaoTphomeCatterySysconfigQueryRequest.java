/*
 * Request data object for the MTOP API named by MsgConfigs.BCWhiteConfig.shopQueryApi, version
 * 1.0. Unlike the shop config request, it marks both ecode and session as needed. The key being
 * queried is its only payload field, and every field is reached through a getter and setter.
 */
package com.taobao.homeai.message.engine.extension.biz.request;

import com.taobao.homeai.message.sdk.init.MsgConfigs;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTphomeCatterySysconfigQueryRequest implements IMTOPDataObject {
    private String API_NAME = MsgConfigs.BCWhiteConfig.shopQueryApi;
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Starts as null. Callers supply the key to look up through setConfigKey.
     */
    private String configKey = null;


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

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

}
