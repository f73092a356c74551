/*
 * Holds the fields of one request to the mtop.taobao.aihome.tac.execute API as a mutable object
 * marked with mtopsdk's IMTOPDataObject interface, with one getter and one setter per field. Each
 * accessor first reads the static $ipChange hook. When the hook is null, the accessor reads or
 * writes the field directly. Otherwise it passes a method signature string, the receiver and the
 * arguments to ipc$dispatch, and the hook's return value replaces the field's value. msCodes and
 * paramMap start as null, and the other four fields carry defaults that callers may overwrite.
 */
package com.taobao.homeai.foundation.TacRequest;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopUgcWhiteListRequest implements IMTOPDataObject {
    /**
     * Static, so one hook covers every instance; volatile, so a hook set on one thread is seen by
     * accessors on other threads; transient, so Java serialization leaves it out.
     */
    public static transient volatile IpChange $ipChange;
    private String API_NAME = "mtop.taobao.aihome.tac.execute";
    private String VERSION = "1.0";
    /**
     * NEED_ECODE defaults to false and NEED_SESSION to true, and the setters can change either
     * one.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * Both payload strings stay null until their setters run, so a fresh object's getters return
     * null.
     */
    private String msCodes = null;
    private String paramMap = null;

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.API_NAME : (String) ipChange.ipc$dispatch("getAPI_NAME.()Ljava/lang/String;", new Object[]{this});
    }

    public void setAPI_NAME(String api_name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.API_NAME = api_name;
        } else {
            ipChange.ipc$dispatch("setAPI_NAME.(Ljava/lang/String;)V", new Object[]{this, api_name});
        }
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.VERSION : (String) ipChange.ipc$dispatch("getVERSION.()Ljava/lang/String;", new Object[]{this});
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.VERSION = version;
        } else {
            ipChange.ipc$dispatch("setVERSION.(Ljava/lang/String;)V", new Object[]{this, version});
        }
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        // The hook must return a Boolean here, because the cast and booleanValue throw if it
        // returns null or any other type.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.NEED_ECODE : ((Boolean) ipChange.ipc$dispatch("isNEED_ECODE.()Z", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.NEED_ECODE = NEED_ECODE;
        } else {
            // The boolean is boxed because ipc$dispatch takes its arguments as an Object array.
            ipChange.ipc$dispatch("setNEED_ECODE.(Z)V", new Object[]{this, new Boolean(NEED_ECODE)});
        }
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.NEED_SESSION : ((Boolean) ipChange.ipc$dispatch("isNEED_SESSION.()Z", new Object[]{this})).booleanValue();
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.NEED_SESSION = NEED_SESSION;
        } else {
            ipChange.ipc$dispatch("setNEED_SESSION.(Z)V", new Object[]{this, new Boolean(NEED_SESSION)});
        }
    }

    public String getMsCodes() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.msCodes : (String) ipChange.ipc$dispatch("getMsCodes.()Ljava/lang/String;", new Object[]{this});
    }

    public void setMsCodes(String msCodes) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.msCodes = msCodes;
        } else {
            ipChange.ipc$dispatch("setMsCodes.(Ljava/lang/String;)V", new Object[]{this, msCodes});
        }
    }

    public String getParamMap() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.paramMap : (String) ipChange.ipc$dispatch("getParamMap.()Ljava/lang/String;", new Object[]{this});
    }

    public void setParamMap(String paramMap) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.paramMap = paramMap;
        } else {
            ipChange.ipc$dispatch("setParamMap.(Ljava/lang/String;)V", new Object[]{this, paramMap});
        }
    }
}
