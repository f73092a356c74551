/*
 * Holds seven string properties of a relation profile as a serializable bean, with a getter and
 * setter for each. Every accessor first copies the static $ipChange hook into a local. When the
 * hook is null, the accessor reads or writes its own field directly. When it is set, the call goes
 * to ipc$dispatch with a descriptor naming the method and an argument array that starts with this.
 * No accessor checks or converts values, so nulls and empty strings pass through unchanged.
 */
package com.taobao.homeai.message.engine.extension.biz;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class IHomeRelationProfileDTO implements Serializable {
    /**
     * One hook is shared by every instance, and as a static field it is never written by
     * serialization; volatile makes a hook assigned on one thread visible to accessors running on
     * others.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The value is declared explicitly so the runtime does not compute one from the class layout;
     * a stream written with a different value fails to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1;
    private String bizType;
    private String displayName;
    private String headUrl;
    private String relationType;
    /**
     * Kept as one raw string; nothing here splits or parses it.
     */
    private String tags;
    private String targetAccountId;
    private String targetAccountType;

    public String getTags() {
        // Reading the volatile field once into a local means the null test and the dispatch below
        // use the same reference, even if another thread swaps the hook in between.
        IpChange ipChange = $ipChange;
        // The local is declared as IpChange, so the instanceof test can fail only for null; this
        // branch runs exactly when no hook is set.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.tags;
        }
        // The descriptor encodes no parameters and a String return; the hook's result is cast to
        // String, so any other return type throws ClassCastException here.
        return (String) ipChange.ipc$dispatch("getTags.()Ljava/lang/String;", new Object[]{this});
    }

    public void setTags(String tags) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.tags = tags;
        } else {
            // The receiver comes first in the array, then the new value; on this path the field is
            // left as it was unless the hook itself changes it.
            ipChange.ipc$dispatch("setTags.(Ljava/lang/String;)V", new Object[]{this, tags});
        }
    }

    public String getBizType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.bizType;
        }
        // Same forwarding as getTags; only the method name inside the descriptor differs, and it
        // must match exactly for the hook to tell the calls apart.
        return (String) ipChange.ipc$dispatch("getBizType.()Ljava/lang/String;", new Object[]{this});
    }

    public void setBizType(String bizType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.bizType = bizType;
        } else {
            ipChange.ipc$dispatch("setBizType.(Ljava/lang/String;)V", new Object[]{this, bizType});
        }
    }

    public String getDisplayName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.displayName;
        }
        return (String) ipChange.ipc$dispatch("getDisplayName.()Ljava/lang/String;", new Object[]{this});
    }

    public void setDisplayName(String displayName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.displayName = displayName;
        } else {
            // A setter descriptor ends in V for void, so the value returned by ipc$dispatch is
            // discarded.
            ipChange.ipc$dispatch("setDisplayName.(Ljava/lang/String;)V", new Object[]{this, displayName});
        }
    }

    public String getHeadUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.headUrl;
        }
        return (String) ipChange.ipc$dispatch("getHeadUrl.()Ljava/lang/String;", new Object[]{this});
    }

    public void setHeadUrl(String headUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.headUrl = headUrl;
        } else {
            ipChange.ipc$dispatch("setHeadUrl.(Ljava/lang/String;)V", new Object[]{this, headUrl});
        }
    }

    public String getRelationType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.relationType;
        }
        return (String) ipChange.ipc$dispatch("getRelationType.()Ljava/lang/String;", new Object[]{this});
    }

    public void setRelationType(String relationType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.relationType = relationType;
        } else {
            ipChange.ipc$dispatch("setRelationType.(Ljava/lang/String;)V", new Object[]{this, relationType});
        }
    }

    public String getTargetAccountId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.targetAccountId;
        }
        return (String) ipChange.ipc$dispatch("getTargetAccountId.()Ljava/lang/String;", new Object[]{this});
    }

    public void setTargetAccountId(String targetAccountId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.targetAccountId = targetAccountId;
        } else {
            ipChange.ipc$dispatch("setTargetAccountId.(Ljava/lang/String;)V", new Object[]{this, targetAccountId});
        }
    }

    public String getTargetAccountType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.targetAccountType;
        }
        // When a hook is present the field is never read on this path, so its stored value matters
        // only if the hook consults it.
        return (String) ipChange.ipc$dispatch("getTargetAccountType.()Ljava/lang/String;", new Object[]{this});
    }

    public void setTargetAccountType(String targetAccountType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.targetAccountType = targetAccountType;
        } else {
            ipChange.ipc$dispatch("setTargetAccountType.(Ljava/lang/String;)V", new Object[]{this, targetAccountType});
        }
    }
}
