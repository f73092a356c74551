/*
 * Holds the tracking fields that describe one played video and converts them to and from other
 * forms. These are a string map for event properties, a field-by-field copy, and a fill from a
 * page JSON string. Every field starts as an empty string except contentType, which starts as
 * "video".
 */
package com.taobao.homeai.mediaplay.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class VideoTrackParams
        implements Cloneable
{
    public String contentId = "";
    public String vid = "";
    public String requestId = "";
    public String listType = "";
    public String bizCode = "";
    public String contentType = "video";
    public String source = "";
    public String trackInfo = "";
    public static transient volatile IpChange $ipChange;

    @Override
    public Object clone() throws CloneNotSupportedException{
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return change.ipc$dispatch("clone.()Ljava/lang/Object;", new Object[]{this});
        }
        // Cloning is done through copy rather than Object.clone, so this path does not throw
        // CloneNotSupportedException.
        return this.copy();
    }

    public Map<String, String> toMap(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Map) change.ipc$dispatch("a.()Ljava/util/Map;", new Object[]{this});
        }
        Map map = new HashMap();
        map.put("contentId", this.contentId);
        map.put("vid", this.vid);
        map.put("requestId", this.requestId);
        map.put("listType", this.listType);
        // The key is the lower-case "bizcode", unlike the field name.
        map.put("bizcode", this.bizCode);
        map.put("contentType", this.contentType);
        // source is left out when null or empty. Every other key is always present, even if its
        // value is empty or null.
        if (!TextUtils.isEmpty(this.source)){
            map.put("source", this.source);
        }
        map.put("trackInfo", this.trackInfo);
        return map;
    }

    public VideoTrackParams copy(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (VideoTrackParams) change.ipc$dispatch("b.()Lcom/taobao/homeai/mediaplay/utils/i;", new Object[]{this});
        }
        VideoTrackParams vi = new VideoTrackParams();
        vi.contentId = this.contentId;
        vi.vid = this.vid;
        vi.requestId = this.requestId;
        vi.listType = this.listType;
        vi.bizCode = this.bizCode;
        vi.contentType = this.contentType;
        vi.source = this.source;
        vi.trackInfo = this.trackInfo;

        return vi;
    }

    public void fromJson(String pageJson){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, pageJson});
            return;
        }

        // Only a top-level "pageName" and an "args" object are read, and contentType is never
        // touched. A missing "args" is treated as empty, so each args-based field becomes null
        // rather than keeping its old value. For example, {"pageName":"p","args":{"videoId":"v1"}}
        // sets bizCode to "p", vid to "v1" and the other four to null. If parsing yields null,
        // nothing changes.
        JSONObject object = JSON.parseObject(pageJson);
        if (object != null){
            JSONObject args = object.getJSONObject("args");
            if (args == null) args = new JSONObject();
            this.contentId = args.getString("contentId");
            this.vid = args.getString("videoId");
            this.requestId = args.getString("requestId");
            this.listType = args.getString("listType");
            this.source = args.getString("source");
            this.trackInfo = args.getString("trackInfo");
            this.bizCode = object.getString("pageName");
        }
    }
}
