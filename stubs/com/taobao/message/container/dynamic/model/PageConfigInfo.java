// Stand-in for the message container's page layout config (parsed from config JSON).
package com.taobao.message.container.dynamic.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class PageConfigInfo {
    public String pageTag;
    public int pageVersion;
    public JSONObject userTrack;
    public List<JSONObject> layers;
}
