/*
 * Request object for the mtop TAC execute API. API name, version and the ecode and session flags
 * start at fixed defaults and can be replaced through setters. msCodes and paramMap carry the
 * payload of each call.
 */
package com.taobao.homeai.foundation.TacRequest;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTPHTacRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.tphome.sven.tac.execute";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Null until set, either directly or through setMsCodes.
     */
    public String msCodes;
    /**
     * A raw HashMap, so key and value types are unchecked; it stays null until assigned.
     */
    public HashMap paramMap;

    public MtopTPHTacRequest() {
    }

    public String getMsCodes() {
        return msCodes;
    }

    public void setMsCodes(String msCodes) {
        this.msCodes = msCodes;
    }

    public HashMap getParamMap() {
        return paramMap;
    }

    public void setParamMap(HashMap paramMap) {
        this.paramMap = paramMap;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String api_name) {
        API_NAME = api_name;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String version) {
        VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        NEED_ECODE = need_ecode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean need_session) {
        NEED_SESSION = need_session;
    }

    /**
     * The label reads MtopTacRequest, the same as the other request class, so log lines from both
     * begin alike. Null fields print as null, and paramMap appears through its own toString
     * wrapped in quotes.
     */
    @Override
    public String toString() {
        return "MtopTacRequest{" +
                "API_NAME='" + API_NAME + '\'' +
                ", VERSION='" + VERSION + '\'' +
                ", NEED_ECODE=" + NEED_ECODE +
                ", NEED_SESSION=" + NEED_SESSION +
                ", msCodes='" + msCodes + '\'' +
                ", paramMap='" + paramMap + '\'' +
                '}';
    }


}
