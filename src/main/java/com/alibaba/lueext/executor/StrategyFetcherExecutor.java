/*
 * Fetches strategies through a remote request and loads them into the engine. onExecute sends the
 * triggering event's name and parameters, tagged with MSCODE and the liquid name liquid_ue. A
 * successful reply's nested payload goes to a PluginScaffold, to which the constructor registered
 * strategyFetcherPlugin. That handler loads the reply's strategy array into the LiquidUEEngine
 * singleton, saves the engine's strategies to StrategyCache and posts a StrategyUpdateEvent.
 * Failures are only logged.
 */
package com.alibaba.lueext.executor;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquid.scaffold.PluginHandler;
import com.alibaba.liquid.scaffold.PluginScaffold;
import com.alibaba.liquidue.ExecutorEventPoster;
import com.alibaba.liquidue.LiquidUEEngine;
import com.alibaba.liquidue.model.LUEExecutor;
import com.alibaba.liquidue.model.LUEStrategy;
import com.alibaba.liquidue.model.LueEvent;
import com.alibaba.lueext.event.StrategyUpdateEvent;
import com.alibaba.lueext.utils.MtopTPHTacRequest;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.StrategyCache;

/**
 * 策略拉取的Executor
 */
public class StrategyFetcherExecutor implements LUEExecutor {
    public final static String MSCODE = "2021022000";
    public static final String NAME = "fetch_strategy"; // Executor的Name

    public static final String TAG = "StrategyFetcherExecutor";
    /**
     * Reads the strategy array from the payload. Loading comes before saving so the cache receives
     * the engine's list after the new strategies are in, and the update event is posted last with
     * the same array under data.
     */
    private PluginHandler strategyFetcherPlugin = new PluginHandler() {
        @Override
        public void handleData(JSONObject pageData) {
            JSONArray strategies = pageData.getJSONArray("strategy");

            LiquidUEEngine.getInstance().loadStrategies(strategies);
            StrategyCache.save(LiquidUEEngine.getInstance().getStrategies());

            Map<String, Object> params = new HashMap<>();
            params.put("data", strategies);
            LiquidUEEngine.getInstance().postEvent(new StrategyUpdateEvent(params));
        }

        @Override
        public String getName() {
            return "LUEPlugin";
        }
    };
    private PluginScaffold liquidEngine = new PluginScaffold();

    /**
     * Registering here puts the handler in place before any request made by onExecute can return.
     */
    public StrategyFetcherExecutor() {
        liquidEngine.registerHandler(strategyFetcherPlugin);
    }

    @Override
    public void onExecute(LueEvent event, LUEStrategy strategy, ExecutorEventPoster poster) {
        Log.e("LueDebug", "StrategyFetcherExecutor onExecute: " + event);

        // The request carries the msCode and a parameter map with liquidName, eventName and
        // eventParam; the event's own parameter map is put in as-is.
        MtopTPHTacRequest request = new MtopTPHTacRequest();
        request.setMsCodes(MSCODE);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("liquidName", "liquid_ue");
        paramMap.put("eventName", event.getName());
        paramMap.put("eventParam", event.getParams());
        request.setParamMap(paramMap);
        RequestFactory.create(request, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The reply must nest the payload as data, then MSCODE, then data; a reply
                // missing any of these objects is ignored.
                JSONObject res = JSON.parseObject(new String(mtopResponse.getBytedata()));
                JSONObject outerData = res.getJSONObject("data");
                JSONObject codeData = outerData == null ? null : outerData.getJSONObject(MSCODE);
                JSONObject pageData = codeData == null ? null : codeData.getJSONObject("data");
                if (pageData == null) {
                    return;
                }
                liquidEngine.applyPlugins(pageData);
            }

            // Neither error path retries or posts anything, so the engine keeps its current
            // strategies.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                Log.e(TAG, "onError: " + mtopResponse.toString());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                Log.e(TAG, "onSystemError: " + mtopResponse.toString());
            }
        }).startRequest();
    }
}
