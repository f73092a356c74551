/*
 * Event with id 20019 holding a tracking name, its prefix and a string map of tracking parameters.
 * It passes itself as the parameter.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.utils.JsonTemplateFiller;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.detail.sdk.utils.ValueConverter;
import com.taobao.android.trade.event.Event;

import java.util.Map;

public class TrackEvent implements Event {

    public Map<String,String> trackParams;
    public String trackName;
    public String trackNamePre;

    public TrackEvent(JSONObject jsonParams, final JSONObject template){
        // Null JSON leaves all three fields null; otherwise each name becomes an empty string when
        // absent.
        if (jsonParams == null) {
            return;
        }

        trackName = JsonUtils.nullToEmpty(jsonParams.getString("trackName"));
        trackNamePre = JsonUtils.nullToEmpty(jsonParams.getString("trackNamePre"));
        // Each trackParams value is resolved against the template by JsonTemplateFiller, and the
        // result is cast to String.
        trackParams = JsonUtils.toMap(jsonParams.getJSONObject("trackParams"), new ValueConverter<String>() {
            @Override
            public String convert(Object obj) {
               return (String) JsonTemplateFiller.resolveTemplate(template, obj);
            }
        });

    }

    @Override
    public int getEventId() {
        return 20019;
    }

    @Override
    public Object getParam() {
        return this;
    }
}
