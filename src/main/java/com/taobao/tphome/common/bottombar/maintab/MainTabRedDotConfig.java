package com.taobao.tphome.common.bottombar.maintab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

/**
 * Which bottom tabs may show a red dot. Orange ihome_maintab_config/redDotConfig holds a JSON
 * object from tab index to a flag, e.g. {"0":false}. A tab that is not listed may show its dot.
 */
public class MainTabRedDotConfig {

    private static JSONObject config = new JSONObject();

    public static void init() {
        String json = OrangeConfig.getInstance().getConfig(MainTabManager.ORANGE_NAME_SPACE, "redDotConfig", "");
        try {
            config = TextUtils.isEmpty(json) ? new JSONObject() : JSON.parseObject(json);
        } catch (Exception e) {
            config = new JSONObject();
        }
    }

    public static boolean isRedDotEnabled(int tabIndex) {
        String key = String.valueOf(tabIndex);
        if (config == null || !config.containsKey(key)) {
            return true;
        }
        return config.getBooleanValue(key);
    }
}
