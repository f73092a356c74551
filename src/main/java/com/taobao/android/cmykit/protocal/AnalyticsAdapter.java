/*
 * Routes the tracking, statistics and alarm calls of TrackerService to the app's event-tracking,
 * monitoring and alarm utilities. trackEvent first tries to unpack a JSON string stored under
 * "args" and uses "arg1" as the event name. If that fails, it falls back to the raw category,
 * action and map.
 */
package com.taobao.android.cmykit.protocal;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;
import java.util.Map;

import app.support.TrackerService;

public class AnalyticsAdapter implements TrackerService {

    @Override
    public void trackEvent(String category, String action, Map<String, String> eventParams) {
        try {
            // For example, {"arg1":"click","args":"{\"k\":\"v\"}"} is tracked as event "click"
            // with the map {k=v}; a parse error sends the original arguments through the catch
            // instead.
            JSONObject eventParamObj =  JSONObject.parseObject(eventParams.get("args"));
            EventTrackUtils.trackOriginalEvent(category, eventParams.get("arg1"), JSONObject.toJavaObject(eventParamObj, Map.class));
        } catch (Exception e) {
            e.printStackTrace();
            EventTrackUtils.trackOriginalEvent(category, action, eventParams);
        }
    }

    @Override
    public void trackPageView(String page, String action, Map<String, String> exceptionParams) {
        EventTrackUtils.trackCustomEvent(page, action, exceptionParams);
    }

    @Override
    public void trackException(String page, String action, Map<String, String> exceptionParams) {
        EventTrackUtils.trackClickEvent(page, action, exceptionParams);
    }

    @Override
    public void commitStat(String monitorPoint, String value, Map<String, String> args) {
        try {
            // The counter is committed under the "community" module with the args as a JSON string
            // or null. For example, value "3" counts as 3.0, while "abc" throws
            // NumberFormatException, which is caught, and nothing is committed.
            AppMonitor.Counter.commit("community", monitorPoint, args == null ? null : JSONObject.toJSONString(args), Double.parseDouble(value));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commitAlarm(String category, String action, HashMap<String,String> eventParams) {
        // The map is passed straight through to the alarm utility.
        AlarmUtil.commitXflushAlarm(category, action, eventParams);
    }
}
