/*
 * Holds the request parameters for the music type list API: an API name and version string, two
 * boolean flags, and two long values, clientVersion and channelCode, which both start at zero.
 * Plain getters and setters read and write these fields, and nothing in the class checks or
 * combines them. Every accessor first reads the static $ipChange hook. If the hook is set, the
 * call is forwarded to it with a signature string and an argument array, and the hook's result is
 * used in place of the field.
 */
package com.taobao.taopai.material.manager.request.musicetype;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MusicTypeListRequest implements IMTOPDataObject {

    /**
     * The hook is shared by all instances. It is volatile so that an assignment made on one thread
     * is seen by the next accessor call on another. Each accessor copies it into a local first, so
     * a single call works on one snapshot even if the field changes midway.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * API名称
     */
    private String API_NAME = "mtop.alibaba.tspeditor.videomaterial.music.type.list";
    /**
     * API版本号
     */
    private String VERSION = "1.0";
    /**
     * Both flags default to false, and only their setters change them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * 客户端版本号
     */
    private long clientVersion = 0;
    /**
     * 渠道号
     */
    private long channelCode = 0;

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        // The string pairs the method name with its JVM descriptor, here no arguments and a String
        // result. The receiver always goes first in the argument array.
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getAPI_NAME.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAPI_NAME.(Ljava/lang/String;)V",
                    new Object[]{this, API_NAME});
            // Returning right after the dispatch means the field is left untouched whenever the
            // hook handles the call.
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getVERSION.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVERSION.(Ljava/lang/String;)V",
                    new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The hook returns Object, so a primitive result arrives boxed and is cast to Boolean
            // and unboxed. A null result from the hook would throw NullPointerException here.
            return ((Boolean) ipChange.ipc$dispatch("isNEED_ECODE.()Z", new Object[]{this}))
                       .booleanValue();
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // Primitive arguments are boxed so they fit in the Object array passed to the hook.
            ipChange.ipc$dispatch("setNEED_ECODE.(Z)V",
                    new Object[]{this, new Boolean(NEED_ECODE)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isNEED_SESSION.()Z", new Object[]{this}))
                       .booleanValue();
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNEED_SESSION.(Z)V",
                    new Object[]{this, new Boolean(NEED_SESSION)});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getClientVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The result is cast to Number rather than Long, so any Number the hook returns is
            // accepted and converted with longValue().
            return ((Number) ipChange.ipc$dispatch("getClientVersion.()J", new Object[]{this}))
                       .longValue();
        }
        return clientVersion;
    }

    public void setClientVersion(long clientVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // In the descriptor, J marks a long parameter, and the value is boxed as a Long to
            // match.
            ipChange.ipc$dispatch("setClientVersion.(J)V",
                    new Object[]{this, new Long(clientVersion)});
            return;
        }
        this.clientVersion = clientVersion;
    }

    public long getChannelCode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getChannelCode.()J", new Object[]{this}))
                       .longValue();
        }
        return channelCode;
    }

    public void setChannelCode(long channelCode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setChannelCode.(J)V",
                    new Object[]{this, new Long(channelCode)});
            return;
        }
        this.channelCode = channelCode;
    }
}
