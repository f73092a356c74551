/*
 * Data holder for one category entry: an id, a display name, a selection flag and two JSON
 * parameter objects, each read and written through plain accessors. Being Serializable lets a
 * whole list travel as an intent extra, which is how CategoryFloatLayerActivity reads it under the
 * key "data".
 */
package com.taobao.tphome.frontpage.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class Category implements Serializable {

    private String id;
    private String displayName;
    /**
     * Selection state, read through isSelect() and written through setSelect(); it is false until
     * set.
     */
    private boolean isSelect;
    /**
     * Both JSON objects are stored and returned by reference, so changes made through a getter's
     * result also alter this category; either may be null until set.
     */
    private JSONObject params;
    private JSONObject utParams;

    /**
     * Static, so it is never part of the serialized state; while non-null, every accessor hands
     * its call to it instead of reading or writing the field.
     */
    public static transient volatile IpChange $ipChange;

    public JSONObject getUtParams() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getUtParams.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        return utParams;
    }

    public void setUtParams(JSONObject utParams) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUtParams.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, utParams});
            return;
        }
        this.utParams = utParams;
    }

    public JSONObject getParams() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getParams.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        return params;
    }

    public void setParams(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setParams.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public boolean isSelect() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSelect.()Z", new Object[]{this})).booleanValue();
        }
        return isSelect;
    }

    public void setSelect(boolean select) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSelect.(Z)V", new Object[]{this, Boolean.valueOf(select)});
            return;
        }
        isSelect = select;
    }

    public String getDisplayName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDisplayName.()Ljava/lang/String;", new Object[]{this});
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDisplayName.(Ljava/lang/String;)V", new Object[]{this, displayName});
            return;
        }
        this.displayName = displayName;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getId.()Ljava/lang/String;", new Object[]{this});
        }
        return id;
    }

    public void setId(String id) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setId.(Ljava/lang/String;)V", new Object[]{this, id});
            return;
        }
        this.id = id;
    }
}
