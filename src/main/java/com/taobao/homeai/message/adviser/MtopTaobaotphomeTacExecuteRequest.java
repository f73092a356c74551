/*
 * Data object for an MTOP request. API_NAME, VERSION and the two NEED flags describe the call,
 * while msCodes and paramMap carry its inputs.
 */
package com.taobao.homeai.message.adviser;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaotphomeTacExecuteRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.tphome.sven.tac.execute";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Starts as an empty HashMap. setParamMap replaces the reference rather than merging into it.
     */
    public Map<String,Object> paramMap = new HashMap<String, Object>();

    public String msCodes;

    public String getMsCodes() {
        return msCodes;
    }

    public void setMsCodes(String msCodes) {
        this.msCodes = msCodes;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

}
