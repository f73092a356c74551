package app.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.tao.Globals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The strategies Liquid UE starts with: those StrategyCache saved last time, else the preset in
 * assets/lue_strategy.json (which has the launch fetch). Nothing readable gives an empty list.
 */
public class StrategyConfigLoader {

    private static final String PRESET = "lue_strategy.json";

    public static JSONArray load() {
        String saved = StrategyCache.read();
        if (saved == null) {
            try (InputStream in = Globals.getApplication().getAssets().open(PRESET)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                saved = out.toString("UTF-8");
            } catch (IOException e) {
                return new JSONArray();
            }
        }
        JSONArray strategies = JSON.parseArray(saved);
        return strategies == null ? new JSONArray() : strategies;
    }
}
