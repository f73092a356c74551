/*
 * Holds the data object for the mtop music report call: the API name, the version and two flags,
 * plus the business fields that MusicReportBusiness fills from MusicReportParams before passing
 * the object to RemoteBusiness.build. Every field has a plain getter and setter. The API name,
 * version and flags keep their defaults unless a setter changes them, and MusicReportBusiness does
 * not change them.
 */
package com.taobao.taopai.material.request.musicreport;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MusicReportRequest implements IMTOPDataObject {
    /**
     * The API name and version identify the backend call; they are instance fields with accessors,
     * like the business fields.
     */
    private String API_NAME = "mtop.alibaba.tspeditor.material.music.report";

    private String VERSION = "1.0";

    /**
     * Both flags start true, and nothing in MusicReportBusiness sets them.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * vendorType and clientVer are longs here; the int vendor type from the params widens without
     * loss.
     */
    private long vendorType = 0;
    private String bizScene = null;
    private long clientVer = 0;
    private String id = null;
    private String bizLine = null;
    /**
     * Holds the JSON text from MusicReportParams.getEventsJson, not a map.
     */
    private String events = null;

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

    public long getVendorType() {
        return vendorType;
    }

    public void setVendorType(long vendorType) {
        this.vendorType = vendorType;
    }

    public String getBizScene() {
        return bizScene;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    public long getClientVer() {
        return clientVer;
    }

    public void setClientVer(long clientVer) {
        this.clientVer = clientVer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBizLine() {
        return bizLine;
    }

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    /**
     * Returns the JSON string exactly as it was set; nothing parses it here.
     */
    public String getEvents() {
        return events;
    }

    public void setEvents(String events) {
        this.events = events;
    }
}
