/*
 * Holds three string properties as a serializable bean with accessors built on one pattern. Each
 * accessor reads the static $ipChange hook once and touches its own field directly when the hook
 * is null. Otherwise it hands the call to ipc$dispatch with a method descriptor and an array
 * holding this plus any argument.
 */
package com.taobao.homeai.message.engine.extension.biz;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class IHomeRelationProfileDTOTag implements Serializable {
    /**
     * One hook governs every instance; being static, it is never part of the serialized state.
     */
    public static transient volatile IpChange $ipChange;
    private String actionUrl;
    private String img;
    private String name;

    public String getActionUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.actionUrl;
        }
        // The descriptor's trailing Ljava/lang/String; declares the String return that the cast
        // here relies on.
        return (String) ipChange.ipc$dispatch("getActionUrl.()Ljava/lang/String;", new Object[]{this});
    }

    public void setActionUrl(String actionUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.actionUrl = actionUrl;
        } else {
            // The receiver and then the value are packed into the array, and the actionUrl field
            // is not assigned on this branch.
            ipChange.ipc$dispatch("setActionUrl.(Ljava/lang/String;)V", new Object[]{this, actionUrl});
        }
    }

    public String getImg() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.img;
        }
        return (String) ipChange.ipc$dispatch("getImg.()Ljava/lang/String;", new Object[]{this});
    }

    public void setImg(String img) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.img = img;
        } else {
            ipChange.ipc$dispatch("setImg.(Ljava/lang/String;)V", new Object[]{this, img});
        }
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.name;
        }
        // Whatever the hook returns is cast to String, so a non-String result fails here rather
        // than inside the caller.
        return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.name = name;
        } else {
            // The setter descriptor ends in V, so any value ipc$dispatch returns is ignored.
            ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
        }
    }
}
