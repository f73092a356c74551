// Stand-in for the PopLayer popup SDK: one pop configuration (which event uri it answers, the view type and its
// params, the time window), as the config center serves it in JSON.
package com.alibaba.poplayer.trigger;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BaseConfigItem {

    public String uuid;
    public String indexID;
    public String uri;
    public String type;
    public String url;
    public String params;
    public String startTime;
    public String endTime;
    public boolean isTable;
    public boolean enableHardwareAcceleration;
    public double modalThreshold;
    public int closeOnTime;
    /** Set by the loader: the config version it came with, its JSON, where it came from (0 the
     * config set) and its AB group. */
    public transient String configVersion;
    public transient String json;
    public transient int sourceType;
    public transient String abGroupID;

    public transient long startTimeStamp;
    public transient long endTimeStamp;
    public transient UIParams uiParamConfigs;
    public transient PageInfo pageInfo;

    /** The pages a config is about: its page uri and more uris. */
    public static class PageInfo {
        public String uri;
        public String[] uris = new String[0];
    }

    /** Where and how big the layer stands (uiLayout, uiWidth/uiHeight, uiXOffset/uiYOffset), from the params. */
    public static class UIParams {
        public String uiLayout;
        public double uiWidth;
        public double uiHeight;
        public double uiXOffset;
        public double uiYOffset;
    }

    /** startTime and endTime as "yyyy-MM-dd HH:mm:ss" or epoch milliseconds; an absent one leaves the window open. */
    public void parseTimeStamps() {
        startTimeStamp = toTimeStamp(startTime);
        endTimeStamp = toTimeStamp(endTime);
    }

    private static long toTimeStamp(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            try {
                return Long.parseLong(time);
            } catch (NumberFormatException notNumber) {
                return 0;
            }
        }
    }

    public boolean inTimeWindow(long now) {
        return (startTimeStamp <= 0 || now >= startTimeStamp) && (endTimeStamp <= 0 || now <= endTimeStamp);
    }

    public void parseConfigParams() {
        uiParamConfigs = null;
        if (TextUtils.isEmpty(params)) {
            return;
        }
        JSONObject json = JSON.parseObject(params);
        if (json == null) {
            return;
        }
        UIParams ui = new UIParams();
        ui.uiLayout = json.getString("uiLayout");
        ui.uiWidth = json.getDoubleValue("uiWidth");
        ui.uiHeight = json.getDoubleValue("uiHeight");
        ui.uiXOffset = json.getDoubleValue("uiXOffset");
        ui.uiYOffset = json.getDoubleValue("uiYOffset");
        uiParamConfigs = ui;
    }
}
