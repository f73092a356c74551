/*
 * Carries the parameters of a request to the mtop.taobao.tphome.cattery.channel.recovery API as a
 * plain bean typed as an IMTOPDataObject. It matches the channel report request in this package,
 * except that type is a String defaulting to null rather than a long defaulting to 0. Every getter
 * and setter defers to ipc$dispatch when $ipChange holds an IpChange; otherwise it reads or writes
 * its field directly, so the fields change only through the setters.
 */
package com.taobao.tphome.growth.utils;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @description mtop request
 */
public class MtopTaobaoTphomeCatteryChannelRecoveryRequest implements IMTOPDataObject {
    /**
     * One static hook for the whole class; while it is non-null, the accessors never read or write
     * the fields below.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Defaults are version 1.0, both flags false, and extra and type null until set.
     */
    private String API_NAME = "mtop.taobao.tphome.cattery.channel.recovery";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String extra = null;
    private String type = null;
    /**
     * 新建实例
     */
    public MtopTaobaoTphomeCatteryChannelRecoveryRequest() {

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
            // The setter returns right after dispatching, so the field keeps its old value.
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
            // The primitive flag is boxed into a Boolean so that it can travel in the Object array
            // given to ipc$dispatch.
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
    public java.lang.String getType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Unlike the long type of the report request, the result is cast straight to String,
            // so the dispatch may return null here.
            return (String)ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }

        return this.type;
    }
    public void setType(java.lang.String type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setType.(Ljava/lang/String;)V", new Object[]{this, type});
            return;
        }

        // No conversion or check is done; a null type simply stays null.
        this.type = type;
    }
}
