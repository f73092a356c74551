/*
 * Loads a strategy array carried in the event's parameters into the LiquidUEEngine singleton, then
 * posts a StrategyUpdateEvent holding that array under data, without touching the cache.
 */
package com.alibaba.lueext.executor;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.ExecutorEventPoster;
import com.alibaba.liquidue.LiquidUEEngine;
import com.alibaba.liquidue.model.LUEExecutor;
import com.alibaba.liquidue.model.LUEStrategy;
import com.alibaba.liquidue.model.LueEvent;
import com.alibaba.lueext.event.StrategyUpdateEvent;

import java.util.HashMap;
import java.util.Map;

public class StrategyUpdateExecutor implements LUEExecutor {

    public static final String NAME = "update_strategy";

    @Override
    public void onExecute(LueEvent event, LUEStrategy strategy, ExecutorEventPoster poster) {
        Log.e("LueDebug", "StrategyUpdateExecutor onExecute: " + event);
        // Requires the event's parameter map to be a JSONObject holding a strategy array; any
        // other Map type fails the cast with ClassCastException.
        JSONArray strategies = ((JSONObject) event.getParams()).getJSONArray("strategy");
        LiquidUEEngine.getInstance().loadStrategies(strategies);
        Map<String, Object> params = new HashMap<>();
        params.put("data", strategies);
        LiquidUEEngine.getInstance().postEvent(new StrategyUpdateEvent(params));
    }
}
