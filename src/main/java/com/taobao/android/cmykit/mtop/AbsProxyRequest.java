/*
 * Base for DataRepository requests: subclasses give the API name and the MS code that picks their
 * entry in the response, and the base keeps a JSON parameter map and version "1.0".
 */
package com.taobao.android.cmykit.mtop;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class AbsProxyRequest implements IMTOPDataObject {
    /**
     * Zero, the default, turns off DataRepository alarms; any other value is the base to which it
     * adds 1, 2 or 3 to form an alarm code.
     */
    private int utStartCode;
    private String apiVersion = "1.0";
    public JSONObject paramMap = new JSONObject();
    public AbsProxyRequest() {
    }

    public void setUtStartCode(int utStartCode) {
        this.utStartCode = utStartCode;
    }

    public int getUtStartCode() {
        return utStartCode;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public abstract String getApiName();

    public abstract String getMSCode();

    public  JSONObject getParamMap(){
        return  paramMap;
    }
}
