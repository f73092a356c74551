package tb;

import com.alibaba.fastjson.JSONObject;

/**
 * The T-Studio config values of this run. An update with replace drops the values kept before;
 * otherwise the new values are merged over them.
 */
public class TStudioConfigStore {
    private static final JSONObject sConfig = new JSONObject();

    public static synchronized void update(JSONObject config, boolean replace) {
        if (replace) {
            sConfig.clear();
        }
        if (config != null) {
            sConfig.putAll(config);
        }
        TStudioLog.log("ConfigStore", "config " + sConfig);
    }
}
