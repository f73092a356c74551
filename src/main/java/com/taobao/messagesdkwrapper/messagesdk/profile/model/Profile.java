/*
 * A serializable account profile: the Target it belongs to, a business type, display name, avatar
 * URL, extra string pairs and a modification time. Each field is read and replaced through a plain
 * getter and setter with no checks. @Keep keeps the class and its members when the app is shrunk.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import android.support.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号资料：昵称、头像与扩展信息
 */
@Keep
public class Profile implements Serializable {
    private Target target;
    /**
     * bizType starts as "-1". A profile built with the no-arg constructor therefore reports "-1"
     * until a caller sets another value, which may be null.
     */
    private String bizType = "-1";
    private String displayName;
    private String avatarURL;
    /**
     * Starts as an empty HashMap. getExtInfo returns this same map, so a caller's edits land in
     * the profile. setExtInfo replaces the map and may set it to null.
     */
    private Map<String, String> extInfo = new HashMap<>();
    /**
     * Stays 0 until setModifyTime is called.
     */
    private long modifyTime;

    public Profile() {
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public String toString() {
        // Shows only target, bizType and displayName. For a fresh profile this gives
        // "Profile{target=null, bizType='-1', displayName='null'}".
        return "Profile{" +
                "target=" + target +
                ", bizType='" + bizType + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
