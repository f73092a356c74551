/*
 * Flattens the engine's map of strategy lists into one JSON array and writes it as a single string
 * under one preferences key. read hands that string back unparsed. Each save replaces the whole
 * previous set.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.model.LUEStrategy;
import com.alibaba.liquidue.model.StrategyCondition;
import com.taobao.tao.Globals;

import java.util.List;
import java.util.Map;

/**
 * Keeps the Liquid UE strategies between runs: the engine's whole set, written in the form
 * StrategyParser reads, so StrategyConfigLoader can load it again at the next start.
 */
public class StrategyCache {

    private static final String PREFS = "liquid_ue_strategy";
    private static final String KEY = "strategies";

    public static void save(Map<String, List<LUEStrategy>> strategies) {
        JSONArray all = new JSONArray();
        // The map's keys are not written, so the saved form keeps only what each strategy carries
        // itself.
        for (List<LUEStrategy> list : strategies.values()) {
            for (LUEStrategy strategy : list) {
                JSONArray rules = new JSONArray();
                // Each condition becomes an object {key, operation, value}.
                for (StrategyCondition rule : strategy.getRules()) {
                    JSONObject one = new JSONObject();
                    one.put("key", rule.getKey());
                    one.put("operation", rule.getOperation());
                    one.put("value", rule.getValue());
                    rules.add(one);
                }
                JSONObject one = new JSONObject();
                one.put("group", strategy.getGroup());
                // The status is stored in its text form.
                one.put("status", strategy.getStatusText());
                one.put("name", strategy.getName());
                one.put("eventName", strategy.getEventName());
                one.put("executorName", strategy.getExecutorName());
                one.put("ext", strategy.getExt());
                one.put("rules", rules);
                all.add(one);
            }
        }
        // An empty map saves "[]", so read then returns "[]" rather than null, and the loader
        // yields an empty list instead of falling back to the preset.
        prefs().edit().putString(KEY, all.toJSONString()).apply();
    }

    /** The saved strategies, or null when none were saved yet. */
    static String read() {
        return prefs().getString(KEY, null);
    }

    private static SharedPreferences prefs() {
        // The preferences are looked up again on every call, which needs the application object to
        // be available.
        return Globals.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
