package app.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.tao.Globals;

/**
 * The strategies Liquid UE starts with: those StrategyCache saved last time, else the preset in
 * assets/lue_strategy.json (which has the launch fetch). Nothing readable gives an empty list.
 */
public class StrategyConfigLoader {

    private static final String PRESET = "lue_strategy.json";

    public static JSONArray load() {
        String saved = StrategyCache.read();
        if (saved == null) {
            saved = AssetReader.readAssetText(Globals.getApplication(), PRESET);
        }
        JSONArray strategies = saved == null ? null : JSON.parseArray(saved);
        return strategies == null ? new JSONArray() : strategies;
    }
}
