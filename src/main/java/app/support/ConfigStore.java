/*
 * Saves the whole config as one JSON string under a fixed preference name and key, and parses it
 * back on load.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.foundation.utils.PreferenceUtils;

public class ConfigStore {

    private static final String DB_NAME = "lue_config_db";
    private static final String TABLE_NAME = "config";

    public void save(JSONObject config) {
        PreferenceUtils.putString(DB_NAME, TABLE_NAME, config.toString());
    }

    /**
     * A missing or empty stored value gives a new empty object, so a first run starts from an
     * empty config instead of null.
     */
    public JSONObject load() {
        String json = PreferenceUtils.getString(DB_NAME, TABLE_NAME, null);
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json);
        } else {
            return new JSONObject();
        }
    }
}
