/*
 * Turns a JSON array of strategy objects into LUEStrategy instances, building each strategy's
 * condition list from its optional rules array.
 */
package com.alibaba.liquidue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.model.LUEStrategy;
import com.alibaba.liquidue.model.StrategyCondition;

import java.util.ArrayList;
import java.util.List;

public class StrategyParser {

    public List<LUEStrategy> parseStrategies(JSONArray strategiesJson) {
        List<LUEStrategy> strategies = new ArrayList<>();
        // The output keeps input order with one strategy per element, and this order carries into
        // each event group in the store.
        for (int i = 0; i < strategiesJson.size(); ++ i) {
            JSONObject strategyJson = strategiesJson.getJSONObject(i);
            LUEStrategy strategy = parseStrategy(strategyJson);
            strategies.add(strategy);
        }
        return strategies;
    }

    private LUEStrategy parseStrategy(JSONObject strategyJson) {
        JSONArray rulesJson = strategyJson.getJSONArray("rules");
        List<StrategyCondition> rules = new ArrayList<>();
        // A missing rules array gives an empty list, and LUEStrategy.matches treats an empty list
        // as matching every event.
        if (rulesJson != null) {
            for (int i = 0; i < rulesJson.size(); ++ i) {
                JSONObject conditionJson = rulesJson.getJSONObject(i);
                // Each rule object supplies name, key, operation and value; any absent field
                // becomes null.
                StrategyCondition condition = new StrategyCondition(conditionJson.getString("name"),
                        conditionJson.getString("key"),
                        conditionJson.getString("operation"),
                        conditionJson.getString("value"));
                rules.add(condition);
            }
        }
        // Absent string fields are passed as null, and the constructor turns the status text into
        // the enum.
        LUEStrategy strategy = new LUEStrategy(strategyJson.getString("group"),
                strategyJson.getString("status"),
                strategyJson.getString("name"),
                strategyJson.getString("eventName"),
                strategyJson.getString("executorName"),
                strategyJson.getJSONObject("ext"),
                rules);
        return strategy;
    }
}
