/*
 * Request object for the fixed tac execute API at version 1.0 with both flags off, carrying a
 * msCodes string and a free parameter map.
 */
package com.taobao.homeai.message.adviser.request;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaotphomeTacExecuteRequest implements IMTOPDataObject {


    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    public String API_NAME = "mtop.taobao.tphome.sven.tac.execute";

    /**
     * Exposed both as a public field and through its getter and setter, and has no default value.
     */
    public String msCodes;

    public String getMsCodes() {
        return msCodes;
    }

    public void setMsCodes(String msCodes) {
        this.msCodes = msCodes;
    }

    public Map<String, Object> paramMap = new HashMap<>();

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }
}
