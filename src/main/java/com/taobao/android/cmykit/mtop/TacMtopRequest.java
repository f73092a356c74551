/*
 * Plain data object for an MTOP request whose API name defaults to the TAC execute API at version
 * "1.0" with the ecode and session flags off; these four change through setters, while the MS
 * codes and parameter map are public fields set directly. toString lists every field for logging.
 */
package com.taobao.android.cmykit.mtop;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TacMtopRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.aihome.tac.execute";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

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

    public String msCodes;
    /**
     * Raw HashMap with no type arguments, so its key and value types are not checked.
     */
    public HashMap paramMap;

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
