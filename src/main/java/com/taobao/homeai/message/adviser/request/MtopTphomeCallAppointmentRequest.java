/*
 * Request object for the call appointment API at version 1.0 with the ecode and session flags both
 * on. Every field is private and reached only through its getter and setter, so the API name,
 * version and flags can be overridden per instance. The source, mobile and extra info fields stay
 * null until set.
 */
package com.taobao.homeai.message.adviser.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTphomeCallAppointmentRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.tphome.cattery.call.appointment";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    //渠道描述
    private String serviceSource = null;
    /**
     * Mobile number and extra info are plain strings with no format check here, and they stay null
     * until their setters are called.
     */
    private String mobile = null;
    private String extInfo = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String apI_NAME) {
        this.API_NAME = apI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        this.NEED_SESSION = nEED_SESSION;
    }

    public String getServiceSource() {
        return serviceSource;
    }

    public void setServiceSource(String serviceSource) {
        this.serviceSource = serviceSource;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

}
