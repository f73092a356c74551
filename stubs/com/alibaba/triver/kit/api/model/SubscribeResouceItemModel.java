// Stand-in for the mini-app engine (Triver kit, a host this build has not): one resource a mini-app asks to be
// authorised for, with the user's choice ("accept" or "reject").
package com.alibaba.triver.kit.api.model;

import java.io.Serializable;

public class SubscribeResouceItemModel implements Serializable {
    private String resourceKey;
    private String desc;
    private String status;

    public String getResourceKey() { return resourceKey; }
    public void setResourceKey(String resourceKey) { this.resourceKey = resourceKey; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
