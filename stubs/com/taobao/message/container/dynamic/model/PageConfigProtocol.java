// Stand-in for the message container's second-version page config (parsed from config JSON).
package com.taobao.message.container.dynamic.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class PageConfigProtocol {
    public String pageTag;
    public int pageVersion;
    public JSONObject userTrack;
    public List<JSONObject> layers;
}
