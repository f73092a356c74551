/*
 * Carries the parameters of a request to the mtop.taobao.tphome.cattery.channel.report API as a
 * plain bean typed as an IMTOPDataObject. The API name, version and the ECODE and session flags
 * have defaults that the setters can replace, while extra and type carry the request's own data.
 * Each accessor first checks $ipChange; when it holds an IpChange, the accessor returns what
 * ipc$dispatch gives back instead of touching the field.
 */
package com.taobao.tphome.growth.utils;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @description mtop request
 */
public class MtopTaobaoDragonliChannelReportRequest implements IMTOPDataObject {
    /**
     * Shared by all instances; a non-null IpChange here redirects every getter and setter of the
     * class.
     */
    public static transient volatile IpChange $ipChange;
    private String API_NAME = "mtop.taobao.tphome.cattery.channel.report";
    private String VERSION = "1.0";
    /**
     * Both flags default to false, so unless a setter changes them the object reports that neither
     * ECODE authentication nor a session is needed.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * extra starts as null and type as 0. The setters store whatever they receive without checks,
     * including null for extra.
     */
    private String extra = null;
    private long type = 0;
    /**
     * 新建实例
     */
    public MtopTaobaoDragonliChannelReportRequest() {

    }

    /**
     * 接口名称
     * @return
     */
    public String getAPI_NAME(){   
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getAPI_NAME.()Ljava/lang/String;", new Object[]{this});
        }

        return API_NAME;

    }   
    /**
     * 接口名称
     * @param API_NAME
     */
    public void setAPI_NAME(String API_NAME){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAPI_NAME.(Ljava/lang/String;)V", new Object[]{this, API_NAME});
            return;
        }

        this.API_NAME = API_NAME;

    }
    /**
     * API版本号
     * @return
     */
    public String getVERSION(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getVERSION.()Ljava/lang/String;", new Object[]{this});
        }

        return VERSION;

    }
    /**
     * API版本号
     * @param VERSION
     */
    public void setVERSION(String VERSION){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVERSION.(Ljava/lang/String;)V", new Object[]{this, VERSION});
            return;
        }

        this.VERSION = VERSION;

    }
    /**
     * 是否需要ECODE鉴权
     * @return
     */
    public boolean isNEED_ECODE(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The dispatch result is cast to Boolean and unboxed, so a null return would throw a
            // NullPointerException.
            return (Boolean)ipChange.ipc$dispatch("isNEED_ECODE.()Z", new Object[]{this});
        }

        return NEED_ECODE;

    }
    /**
     * 是否需要ECODE鉴权
     * @param NEED_ECODE
     */
    public void setNEED_ECODE(boolean NEED_ECODE){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The primitive argument is boxed into a Boolean so that it fits the Object array
            // passed to ipc$dispatch.
            ipChange.ipc$dispatch("setNEED_ECODE.(Z)V", new Object[]{this, new Boolean(NEED_ECODE)});
            return;
        }

        this.NEED_ECODE = NEED_ECODE;

    }
    /**
     * 是否需要Session
     * @return
     */
    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("isNEED_SESSION.()Z", new Object[]{this});
        }

        return NEED_SESSION;

    }
    /**
     * 是否需要Session
     * @param NEED_SESSION
     */
    public void setNEED_SESSION(boolean NEED_SESSION){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNEED_SESSION.(Z)V", new Object[]{this, new Boolean(NEED_SESSION)});
            return;
        }

        this.NEED_SESSION = NEED_SESSION;

    }
    public java.lang.String getExtra() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getExtra.()Ljava/lang/String;", new Object[]{this});
        }

        return this.extra;
    }
    public void setExtra(java.lang.String extra) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setExtra.(Ljava/lang/String;)V", new Object[]{this, extra});
            return;
        }

        this.extra = extra;
    }
    public long getType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The result is read through Number.longValue, so any boxed numeric type returned by
            // the dispatch is accepted, not only Long.
            return ((Number)ipChange.ipc$dispatch("getType.()J", new Object[]{this})).longValue();
        }

        return this.type;
    }
    public void setType(long type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setType.(J)V", new Object[]{this, new Long(type)});
            return;
        }

        this.type = type;
    }
}
