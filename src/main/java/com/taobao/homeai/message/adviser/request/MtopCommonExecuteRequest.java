/*
 * Request object whose API name starts empty and is set by the caller, with version 1.0, both
 * flags off, and an open parameter map as its payload.
 */
package com.taobao.homeai.message.adviser.request;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCommonExecuteRequest implements IMTOPDataObject {


    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    public String API_NAME = "";

    public Map<String, Object> paramMap = new HashMap<>();

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

}
