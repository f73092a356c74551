/*
 * Parameter object for the music lookup call: the upper-case fields give the MTOP API name, its
 * version and whether encoding or a session is needed, and mid and type identify the item.
 */
package com.taobao.taopai.material.manager.request.musicurl;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MusicUrlRequest implements IMTOPDataObject {
    /**
     * Instance fields rather than constants, so each request object can be changed through its
     * setters.
     */
    private String API_NAME = "mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Null mid and type 0 stay in place unless MusicUrlBusiness sets both before the request is
     * built.
     */
    private String mid = null;
    private long type = 0;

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

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
