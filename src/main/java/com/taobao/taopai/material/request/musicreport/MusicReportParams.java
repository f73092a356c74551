/*
 * Parameters for a music report: the music id, the vendor type and a map of event names to time
 * strings, turned into JSON for the request.
 */
package com.taobao.taopai.material.request.musicreport;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.material.request.base.MaterialRequestParams;

import java.util.HashMap;
import java.util.Map;

public class MusicReportParams extends MaterialRequestParams {

    private String musicId;
    private int vendorType;
    /**
     * Keys are event names, so adding the same name again replaces its time and each event appears
     * once.
     */
    private Map<String, String> events = new HashMap<>();

    public MusicReportParams(String musicId, int vendorType) {
        this.musicId = musicId;
        this.vendorType = vendorType;
    }

    public String getMusicId() {
        return musicId;
    }

    public int getVendorType() {
        return vendorType;
    }

    public void addEvent(String eventName, String time) {
        events.put(eventName, time);
    }

    public String getEventsJson() {
        // fastjson writes the map as a JSON object: one play event at 42 gives {"100":"42"}, and
        // an empty map gives "{}".
        return JSON.toJSONString(events);
    }
}
