/*
 * Pairs a sync type and a template name with a StateInfo that describes the state to sync, as a
 * serializable bean with public fields and getters and setters. As in StateInfo, each accessor
 * defers to ipc$dispatch when the static $ipChange hook is set, and otherwise reads or writes the
 * field itself.
 */
package com.taobao.homeai.liquid_ext.datasync.config;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class StateSyncConfig implements Serializable {
    public static transient volatile IpChange $ipChange;
    public String templateName;
    /**
     * Held by reference: the constructor and setInfo store the given StateInfo object itself, so
     * later changes to that object show through this config.
     */
    public StateInfo info;
    public String type;

    public StateSyncConfig() {
    }

    /**
     * The parameter order is type, template name, info, which differs from the order the fields
     * are declared in.
     */
    public StateSyncConfig(String type, String templateName, StateInfo info) {
        this.type = type;
        this.templateName = templateName;
        this.info = info;
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.type : (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
    }

    public void setType(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.type = str;
        } else {
            ipChange.ipc$dispatch("setType.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    public String getTemplateName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.templateName : (String) ipChange.ipc$dispatch("getTemplateName.()Ljava/lang/String;", new Object[]{this});
    }

    public void setTemplateName(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.templateName = str;
        } else {
            ipChange.ipc$dispatch("setTemplateName.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    public StateInfo getInfo() {
        IpChange ipChange = $ipChange;
        // The dispatched result is cast to StateInfo, so a hook must return that type or null, or
        // the cast throws.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.info : (StateInfo) ipChange.ipc$dispatch("getInfo.()Lcom/taobao/homeai/liquid_ext/datasync/config/StateInfo;", new Object[]{this});
    }

    public void setInfo(StateInfo stateInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.info = stateInfo;
        } else {
            ipChange.ipc$dispatch("setInfo.(Lcom/taobao/homeai/liquid_ext/datasync/config/StateInfo;)V", new Object[]{this, stateInfo});
        }
    }
}
