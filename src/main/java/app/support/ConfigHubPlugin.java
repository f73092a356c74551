/*
 * Parses a JSON string pushed to this listener and merges its "info" object into the shared
 * ConfigHub config. A null parse result or a missing "info" leaves the config untouched.
 */
package app.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ConfigHubPlugin extends AbstractCellListener {

    public static final String NAME = "confighub_plugin";

    @Override
    public void updateData(String jsonString) {
        JSONObject data = JSON.parseObject(jsonString);

        if (data == null) {
            return;
        }
        JSONObject info = data.getJSONObject("info");
        if (info == null) {
            return;
        }

        ConfigHub.getInstance().mergeConfig(info);

    }
}
