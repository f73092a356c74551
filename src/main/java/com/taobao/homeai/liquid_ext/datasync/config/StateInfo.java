/*
 * Holds four string settings for a piece of synchronized state: a namespace key, a state type, and
 * index and value operations. These are public fields with matching getters and setters. Each
 * accessor first checks the static $ipChange hook; when one is installed, the call goes through
 * its ipc$dispatch instead of touching the field.
 */
package com.taobao.homeai.liquid_ext.datasync.config;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class StateInfo implements Serializable {
    /**
     * Shared by every instance, and while it is null every accessor reads or writes its own field
     * directly. Being static and transient, it is never part of an instance's serialized form.
     */
    public static transient volatile IpChange $ipChange;

    public String nsKey;

    public String stateType;

    public String indexOp;

    public String valueOp;

    public StateInfo() {
    }

    /**
     * Assigns the values in the order key, type, index, value; no argument is checked, so any of
     * them may be null.
     */
    public StateInfo(String key, String type, String index, String value) {
        this.nsKey = key;
        this.stateType = type;
        this.indexOp = index;
        this.valueOp = value;
    }

    public String getNsKey() {
        IpChange ipChange = $ipChange;
        // With a hook set, the result comes from ipc$dispatch keyed by the method name plus its
        // JVM descriptor, with this as the first argument, and is cast to String.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.nsKey : (String) ipChange.ipc$dispatch("getNsKey.()Ljava/lang/String;", new Object[]{this});
    }

    public void setNsKey(String str) {
        IpChange ipChange = $ipChange;
        // When a hook is installed the field is not written here; the write is left to the
        // dispatched call.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.nsKey = str;
        } else {
            ipChange.ipc$dispatch("setNsKey.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    public String getStateType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.stateType : (String) ipChange.ipc$dispatch("getStateType.()Ljava/lang/String;", new Object[]{this});
    }

    public void setStateType(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.stateType = str;
        } else {
            ipChange.ipc$dispatch("setStateType.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    public String getIndexOp() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.indexOp : (String) ipChange.ipc$dispatch("getIndexOp.()Ljava/lang/String;", new Object[]{this});
    }

    public void setIndexOp(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.indexOp = str;
        } else {
            ipChange.ipc$dispatch("setIndexOp.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    public String getValueOp() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.valueOp : (String) ipChange.ipc$dispatch("getValueOp.()Ljava/lang/String;", new Object[]{this});
    }

    public void setValueOp(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.valueOp = str;
        } else {
            ipChange.ipc$dispatch("setValueOp.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }
}
