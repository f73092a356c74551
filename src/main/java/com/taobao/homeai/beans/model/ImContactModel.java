/*
 * Holds one contact entry as a serializable bean: a contact type, a ccode string, a record count,
 * an update time, user identity and avatar fields, a friend flag and a share channel. Every
 * accessor first reads the static $ipChange hook. When the hook is set, the call goes to
 * ipc$dispatch and the field is neither read nor written; otherwise the accessor just reads or
 * writes its field. No accessor checks or converts values, so nulls and any int or long pass
 * through unchanged.
 */
package com.taobao.homeai.beans.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ImContactModel implements Serializable {
    /**
     * Static, so it is shared by all instances and is not part of an object's serialized state.
     * Each accessor copies it into a local first, so the null check and the dispatch use the same
     * reference even if another thread changes the field in between.
     */
    public static transient volatile IpChange $ipChange;

    private int contactType;
    private String ccode; 

    /**
     * Starts at 1 rather than 0, so a freshly built model reports one record until setRecordNum is
     * called.
     */
    private int recordNum = 1; 
    private long updateTime; 

    private String userId;
    private String headUrl;
    private int headIcon;
    private String nick;
    private String displayName;

    private boolean isFriend;

    private int shareChannel;

    /**
     * A new instance counts as a friend until setFriend(false) is called.
     */
    public ImContactModel() {
        isFriend = true;
    }

    public int getShareChannel() {
        IpChange change = $ipChange;
        // With the hook present, the key passed is the method name plus its JVM descriptor (here
        // ()I, no arguments and an int return), and the argument array starts with this. The
        // hook's result is treated as a Number and narrowed to int.
        if (change != null) {
            return ((Number) change.ipc$dispatch("getShareChannel.()I", new Object[]{this})).intValue();
        }
        return this.shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        IpChange change = $ipChange;
        if (change != null) {
            // The primitive argument is boxed to fit the Object[] handed to the hook, and the
            // method returns straight after, so the field keeps its old value.
            change.ipc$dispatch("setShareChannel.(I)V", new Object[]{this, new Integer(shareChannel)});
            return;
        }
        this.shareChannel = shareChannel;
    }

    public boolean isFriend() {
        IpChange change = $ipChange;
        if (change != null) {
            // The hook's result is cast to Boolean and unboxed, matching the Z return in the
            // descriptor.
            return (Boolean) change.ipc$dispatch("isFriend.()Z", new Object[]{this});
        }
        return isFriend;
    }

    public void setFriend(boolean friend) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setFriend.(Z)V", new Object[]{this, new Boolean(friend)});
            return;
        }
        isFriend = friend;
    }

    public int getContactType() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getContactType.()I", new Object[]{this})).intValue();
        }
        return contactType;
    }

    public void setContactType(int contactType) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setContactType.(I)V", new Object[]{this, new Integer(contactType)});
            return;
        }
        this.contactType = contactType;
    }

    public String getCcode() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getCcode.()Ljava/lang/String;", new Object[]{this});
        }
        return ccode;
    }

    public void setCcode(String ccode) {
        IpChange change = $ipChange;
        if (change != null) {
            // Reference arguments go into the array as they are, null included.
            change.ipc$dispatch("setCcode.(Ljava/lang/String;)V", new Object[]{this, ccode});
            return;
        }
        this.ccode = ccode;
    }

    public int getRecordNum() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getRecordNum.()I", new Object[]{this})).intValue();
        }
        return recordNum;
    }

    public void setRecordNum(int recordNum) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRecordNum.(I)V", new Object[]{this, new Integer(recordNum)});
            return;
        }
        this.recordNum = recordNum;
    }

    public long getUpdateTime() {
        IpChange change = $ipChange;
        if (change != null) {
            // J in the descriptor marks a long return, so the result is read with longValue rather
            // than intValue.
            return ((Number) change.ipc$dispatch("getUpdateTime.()J", new Object[]{this})).longValue();
        }
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setUpdateTime.(J)V", new Object[]{this, new Long(updateTime)});
            return;
        }
        this.updateTime = updateTime;
    }

    public String getUserId() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public String getHeadUrl() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getHeadUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setHeadUrl.(Ljava/lang/String;)V", new Object[]{this, headUrl});
            return;
        }
        this.headUrl = headUrl;
    }

    public int getHeadIcon() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getHeadIcon.()I", new Object[]{this})).intValue();
        }
        return headIcon;
    }

    public void setHeadIcon(int headIcon) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setHeadIcon.(I)V", new Object[]{this, new Integer(headIcon)});
            return;
        }
        this.headIcon = headIcon;
    }

    public String getNick() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getNick.()Ljava/lang/String;", new Object[]{this});
        }
        return nick;
    }

    public void setNick(String nick) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setNick.(Ljava/lang/String;)V", new Object[]{this, nick});
            return;
        }
        this.nick = nick;
    }

    public String getDisplayName() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getDisplayName.()Ljava/lang/String;", new Object[]{this});
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setDisplayName.(Ljava/lang/String;)V", new Object[]{this, displayName});
            return;
        }
        this.displayName = displayName;
    }
}
