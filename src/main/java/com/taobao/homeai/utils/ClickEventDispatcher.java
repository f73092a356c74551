/*
 * Turns a fastjson click event into a call to EventTrackUtils.trackClickEvent. "pageName" gives
 * the page and "arg1" replaces the default event id "click". The JSON text under "args" is parsed
 * and merged into the extra properties, and every other key is copied in as a string.
 */
package com.taobao.homeai.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ClickEventDispatcher {
    /**
     * When this is set, each method passes its arguments to it and returns without running its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    public static void handleClickEvent(JSONObject event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{event});
            return;
        }
        if (event == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<String, String>();
        String pageName = event.getString("pageName");
        String eventId = "click";

        for (Map.Entry<String, Object> entry : event.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                // A null value becomes the text "null". "pageName" also lands in extMap, because
                // only "args" and "arg1" are diverted.
                String value = entry.getValue() == null ? "null" : entry.getValue().toString();
                if (TextUtils.equals(key, "args")) {
                    // Merging follows entrySet order, so when a parsed "args" key and a top-level
                    // key share a name, whichever is written last wins.
                    Map<String, String> map = JSON.parseObject(value, Map.class);
                    if (map != null) {
                        extMap.putAll(map);
                    }
                } else if (TextUtils.equals(key, "arg1")) {
                    eventId = value;
                } else {
                    extMap.put(key, value);
                }
            }
        }

        EventTrackUtils.trackClickEvent(pageName, eventId, extMap);
    }
}
