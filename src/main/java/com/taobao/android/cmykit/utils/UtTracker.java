/*
 * Sends user-tracking hits through UTAnalytics' default tracker. A dataLog object supplies
 * pageName, arg1 and an args map. The exposure and click helpers fix the event id at 2101 or 2201,
 * and all of them lead into sendCellEvent, which can also merge a cell's utParams into the args.
 * The other helpers turn a JSON object into a string map and copy utParams from one object into
 * another's args.
 */
package com.taobao.android.cmykit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UtTracker {
    public static final String KEY_PAGE = "pageName";
    public static final String KEY_ARGS = "args";
    public static final String KEY_ARG1 = "arg1";

    public static final String KEY_UT_PARAMS = "utParams";

    public static void sendExposure(JSONObject dataLog) {
        sendEvent(dataLog,2101);
    }


    public static void sendClick(JSONObject dataLog) {
        sendEvent(dataLog,2201);
    }

    public static void sendCellExposure(BaseCell cell, JSONObject dataLog){
        sendCellEvent(cell,dataLog,2101);
    }

    public static void sendEvent(JSONObject dataLog, int eventId) {
        sendCellEvent(null,dataLog,eventId);
    }

    public static void sendCellEvent(BaseCell cell, JSONObject dataLog, int eventId){
        // No hit is sent without a dataLog and a non-empty pageName.
        if (dataLog==null) {
            return;
        }
        if (TextUtils.isEmpty(dataLog.getString(KEY_PAGE))) {
            return;
        }
        JSONObject pageArgs = dataLog.getJSONObject(KEY_ARGS);

        if(cell!=null) {
            // utParams from the cell are added over the page args, overwriting keys that appear in
            // both. Args are created if the dataLog had none.
            if (cell.l.containsKey(KEY_UT_PARAMS)) {
                JSONObject extraUtParams = cell.l.getJSONObject(KEY_UT_PARAMS);
                if (extraUtParams != null) {
                    if (pageArgs == null) {
                        pageArgs = new JSONObject();
                    }
                    pageArgs.putAll(extraUtParams);
                }
            }
        }

        // This is null when there are still no args, in which case the hit carries no parameter
        // map.
        Map<String, String> params = toStringMap(pageArgs);

        // The event's arg1 is pageName and arg1 joined by an underscore; for example, "Page_Home"
        // and "like" give "Page_Home_like".
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(dataLog.getString(KEY_PAGE),
                eventId, dataLog.getString(KEY_PAGE) + "_" + dataLog.getString(KEY_ARG1), null, null, params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendCustomHit(String pageName, int eventId, String arg, Map<String, String> args) {
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }


    /**
     * Each value is converted with getString, so nested objects and numbers become their text
     * form. Null input gives null.
     */
    public static Map<String, String> toStringMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        Set<String> keys = jsonObject.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            params.put(key, jsonObject.getString(key));
        }
        return params;
    }

    /**
     * Copies sourceParam's utParams into targetParam's args, creating args when absent, and
     * returns targetParam itself, changed in place. Same-named keys take the source's values.
     * Returns null when either argument is null.
     */
    public static JSONObject mergeUtParams(JSONObject sourceParam,JSONObject targetParam){
        if(sourceParam==null||targetParam==null){
            return null;
        }
        JSONObject extraParamsJson;
        if(sourceParam.containsKey(KEY_UT_PARAMS)){
            extraParamsJson = sourceParam.getJSONObject(KEY_UT_PARAMS);
            if(extraParamsJson != null){
                if(targetParam.getJSONObject(KEY_ARGS) == null){
                    targetParam.put(KEY_ARGS, new JSONObject());
                }
                targetParam.getJSONObject(KEY_ARGS).putAll(extraParamsJson);
            }
        }
        return targetParam;
    }
}
