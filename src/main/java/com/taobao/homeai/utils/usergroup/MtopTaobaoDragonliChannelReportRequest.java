/*
 * Plain bean holding one MTOP request's settings for the channel report API: the API name, the
 * version, the ecode and session flags, plus an extra string and a numeric type sent with the
 * call. Callers fill it through the setters and hand it over as an IMTOPDataObject.
 */
package com.taobao.homeai.utils.usergroup;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoDragonliChannelReportRequest implements IMTOPDataObject {
    /**
     * Defaults to the channel report API; setAPI_NAME can point the same object at another API.
     */
    private  String API_NAME = "mtop.taobao.tphome.cattery.channel.report";

    private  String VERSION = "1.0";

    private  boolean NEED_ECODE = false;

    private  boolean NEED_SESSION = false;

    /**
     * Stays null unless setExtra is called.
     */
    private String extra = null;

    /**
     * Sent as 0 unless setType is called.
     */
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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
