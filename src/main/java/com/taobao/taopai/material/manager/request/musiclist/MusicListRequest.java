/*
 * Holds the parameters of a music list request as an mtop data object: API name, version, two
 * request flags, paging, type, client version, channel code and a keyword. Each getter and setter
 * except setKeyword first reads the shared static $ipChange. When it is null, the accessor reads
 * or writes its own field. Otherwise it hands the call to that object's ipc$dispatch, passing a
 * method descriptor string and an argument array whose first element is this. Every numeric field
 * starts at 0 and NEED_ECODE starts false, while the API name, version and NEED_SESSION start with
 * set values.
 */
package com.taobao.taopai.material.manager.request.musiclist;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

//音频列表
public class MusicListRequest implements IMTOPDataObject{
    /**
     * Shared by every instance, so while it is null each accessor below works on its own field;
     * volatile makes a patch object set on one thread visible to accessors running on others.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Defaults for every new instance; setAPI_NAME and setVERSION can replace them per instance
     * without touching other instances.
     */
    private String API_NAME = "mtop.gohigh.media.listMusic";
    private String VERSION = "1.0";
    /**
     * NEED_ECODE starts false and NEED_SESSION true, and each instance keeps these until its own
     * setter changes them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * Paging and filter values all start at 0 and stay there unless their setters are called.
     */
    private long pageNo = 0L;
    private long pageSize = 0L;
    private long type = 0L;
    private long clientVersion = 0L;
    private long channelCode = 0L;
    /** a search's keyword json (MusicListParams.buildKeywordJson); empty for a category's list */
    private String keyword = "";

    /**
     * Writes the field directly with no $ipChange check, unlike every other setter here, so a
     * patch object cannot take over this call.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAPI_NAME() {
        IpChange iPatchRedirect = $ipChange;
        // With no patch this returns the field, which is "mtop.gohigh.media.listMusic" unless
        // setAPI_NAME changed it; with a patch the dispatch result is cast to String, so a result
        // of another type throws ClassCastException.
        return (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) ? this.API_NAME : (String) iPatchRedirect.ipc$dispatch("getAPI_NAME.()Ljava/lang/String;", new Object[]{this});
    }

    public void setAPI_NAME(String apiName) {
        IpChange iPatchRedirect = $ipChange;
        if (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) {
            this.API_NAME = apiName;
        } else {
            // The descriptor string gives the method name followed by its JVM signature, which
            // tells ipc$dispatch which accessor is being called; the new value follows this in the
            // argument array.
            iPatchRedirect.ipc$dispatch("setAPI_NAME.(Ljava/lang/String;)V", new Object[]{this, apiName});
        }
    }

    public String getVERSION() {
        IpChange iPatchRedirect = $ipChange;
        return (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) ? this.VERSION : (String) iPatchRedirect.ipc$dispatch("getVERSION.()Ljava/lang/String;", new Object[]{this});
    }

    public void setVERSION(String version) {
        IpChange iPatchRedirect = $ipChange;
        if (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) {
            this.VERSION = version;
        } else {
            iPatchRedirect.ipc$dispatch("setVERSION.(Ljava/lang/String;)V", new Object[]{this, version});
        }
    }

    public boolean isNEED_ECODE() {
        IpChange iPatchRedirect = $ipChange;
        // The dispatch result is cast to Boolean and unboxed, so a patch returning null here
        // throws NullPointerException.
        return (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) ? this.NEED_ECODE : ((Boolean) iPatchRedirect.ipc$dispatch("isNEED_ECODE.()Z", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange iPatchRedirect = $ipChange;
        if (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) {
            this.NEED_ECODE = needEcode;
        } else {
            // The primitive flag is boxed into a Boolean because the argument array holds only
            // Objects; Z in the descriptor marks the boolean parameter.
            iPatchRedirect.ipc$dispatch("setNEED_ECODE.(Z)V", new Object[]{this, new Boolean(needEcode)});
        }
    }

    public boolean isNEED_SESSION() {
        IpChange iPatchRedirect = $ipChange;
        return (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) ? this.NEED_SESSION : ((Boolean) iPatchRedirect.ipc$dispatch("isNEED_SESSION.()Z", new Object[]{this})).booleanValue();
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange iPatchRedirect = $ipChange;
        if (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) {
            this.NEED_SESSION = needSession;
        } else {
            iPatchRedirect.ipc$dispatch("setNEED_SESSION.(Z)V", new Object[]{this, new Boolean(needSession)});
        }
    }

    public long getPageNo() {
        IpChange iPatchRedirect = $ipChange;
        // Casting to Number rather than Long lets any numeric result be read and converted with
        // longValue; J in the descriptor marks a long return type.
        return (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) ? this.pageNo : ((Number) iPatchRedirect.ipc$dispatch("getPageNo.()J", new Object[]{this})).longValue();
    }

    public void setPageNo(long pageNo) {
        IpChange iPatchRedirect = $ipChange;
        if (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) {
            this.pageNo = pageNo;
        } else {
            // The long argument is boxed into a Long so it fits the Object array passed to
            // ipc$dispatch.
            iPatchRedirect.ipc$dispatch("setPageNo.(J)V", new Object[]{this, new Long(pageNo)});
        }
    }

    public long getPageSize() {
        IpChange iPatchRedirect = $ipChange;
        return (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) ? this.pageSize : ((Number) iPatchRedirect.ipc$dispatch("getPageSize.()J", new Object[]{this})).longValue();
    }

    public void setPageSize(long pageSize) {
        IpChange iPatchRedirect = $ipChange;
        if (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) {
            this.pageSize = pageSize;
        } else {
            iPatchRedirect.ipc$dispatch("setPageSize.(J)V", new Object[]{this, new Long(pageSize)});
        }
    }

    public long getType() {
        IpChange iPatchRedirect = $ipChange;
        return (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) ? this.type : ((Number) iPatchRedirect.ipc$dispatch("getType.()J", new Object[]{this})).longValue();
    }

    public void setType(long type) {
        IpChange iPatchRedirect = $ipChange;
        if (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) {
            this.type = type;
        } else {
            iPatchRedirect.ipc$dispatch("setType.(J)V", new Object[]{this, new Long(type)});
        }
    }

    public long getClientVersion() {
        IpChange iPatchRedirect = $ipChange;
        return (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) ? this.clientVersion : ((Number) iPatchRedirect.ipc$dispatch("getClientVersion.()J", new Object[]{this})).longValue();
    }

    public void setClientVersion(long clientVersion) {
        IpChange iPatchRedirect = $ipChange;
        if (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) {
            this.clientVersion = clientVersion;
        } else {
            iPatchRedirect.ipc$dispatch("setClientVersion.(J)V", new Object[]{this, new Long(clientVersion)});
        }
    }

    public long getChannelCode() {
        IpChange iPatchRedirect = $ipChange;
        return (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) ? this.channelCode : ((Number) iPatchRedirect.ipc$dispatch("getChannelCode.()J", new Object[]{this})).longValue();
    }

    public void setChannelCode(long channelCode) {
        IpChange iPatchRedirect = $ipChange;
        if (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) {
            this.channelCode = channelCode;
        } else {
            iPatchRedirect.ipc$dispatch("setChannelCode.(J)V", new Object[]{this, new Long(channelCode)});
        }
    }

}
