/*
 * Sends a custom user-tracking hit described by the strategy's ext object, then reports completion
 * to the poster whether or not a hit was sent.
 */
package com.alibaba.lueext.executor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.ExecutorEventPoster;
import com.alibaba.liquidue.model.LUEExecutor;
import com.alibaba.liquidue.model.LUEStrategy;
import com.alibaba.liquidue.model.LueEvent;
import com.alibaba.lueext.utils.UtCustomHitSender;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class UserTrackExecutor implements LUEExecutor {
    public static final String NAME = "user_track";


    private static final String KEY_ARGS = "args";
    private static final String KEY_EVENTID = "eventId";
    private static final String KEY_ARG1 = "arg1";
    private static final String KEY_PAGE = "pageName";

    @Override
    public void onExecute(LueEvent event, LUEStrategy strategy, ExecutorEventPoster poster) {
        JSONObject jsonObject = strategy.getExt();
        commitUT(jsonObject);
        poster.postExecutorComplete(null);
    }

    /**
     * Nothing is sent when ext is null or has no pageName. eventId comes from getIntValue, so a
     * missing eventId is sent as 0, and arg1 may be null.
     */
    private void commitUT(JSONObject jsonObject) {
        if (Objects.isNull(jsonObject) || TextUtils.isEmpty(jsonObject.getString(KEY_PAGE))) {
            return;
        }
        Map<String, String> map = jsonToMap(jsonObject.getJSONObject(KEY_ARGS));
        UtCustomHitSender.sendCustomHit(jsonObject.getString(KEY_PAGE), jsonObject.getIntValue(KEY_EVENTID), jsonObject.getString(KEY_ARG1), map);
    }

    /**
     * Returns null for absent args; otherwise it copies each entry with getString, so non-string
     * values become text: {"n":1} maps n to "1".
     */
    private Map<String, String> jsonToMap(JSONObject args) {
        if (Objects.isNull(args)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();

        Set<String> keys = args.keySet();
        for (String key : keys) {
            map.put(key, args.getString(key));
        }
        return map;
    }
}
