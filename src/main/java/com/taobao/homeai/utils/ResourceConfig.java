/*
 * Reads a configuration value from Orange first and falls back to the app's own resource when
 * Orange gives nothing. The Orange key is the resource's entry name, so for an integer resource
 * named page_size the key "page_size" is looked up in the given namespace. An Orange value of "20"
 * then returns 20, while an empty one returns the resource's integer. getInt uses
 * DEFAULT_ORANGE_NAME_SPACE.
 */
package com.taobao.homeai.utils;

import android.text.TextUtils;

import com.taobao.homeai.AppContext2;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取的值为：orange -＞ xml文件
 *
 */

public class ResourceConfig {

    public static final String DEFAULT_ORANGE_NAME_SPACE = "ihome_android_resource_config";

    /**
     * The Orange value must be JSON array text such as ["a","b"]; unparsable text falls back to
     * the resource array, and items that are not strings are taken as their optString text.
     */
    public static String[] getStringArrayWithNamespace(int resId, String oranName) {
        String value = getStringWithNamespace(resId, oranName);
        if (!TextUtils.isEmpty(value)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonArray != null) {
                String[] values= new String[jsonArray.length()];
                for (int i = 0; i < values.length; i ++) {
                    values[i] = jsonArray.optString(i);
                }
                return values;
            }
        }

        return AppContext2.getApplication().getResources().getStringArray(resId);
    }

    public static int getInt(int resId) {
        return getIntWithNamespace(resId, DEFAULT_ORANGE_NAME_SPACE);
    }

    public static int getIntWithNamespace(int resId, String oranName) {
        String value = getStringWithNamespace(resId, oranName);
        if (TextUtils.isEmpty(value)) {
            return AppContext2.getApplication().getResources().getInteger(resId);
        } else {
            // A non-numeric Orange value throws NumberFormatException to the caller.
            return Integer.parseInt(value);
        }
    }

    public static boolean getBooleanWithNamespace(int resId, String oranName) {
        String value = getStringWithNamespace(resId, oranName);
        if (TextUtils.isEmpty(value)) {
            return AppContext2.getApplication().getResources().getBoolean(resId);
        } else {
            // Only the exact text "true" gives true; "TRUE" or "1" give false.
            return "true".equals(value);
        }
    }

    public static String getStringWithNamespace(int resId, String oranName) {
        // An empty namespace returns "" without asking Orange, which sends every typed getter to
        // its resource fallback.
        if (StringUtil.isEmpty(oranName)) {
            return "";
        }
        return getOrangeConfig(oranName,
                AppContext2.getApplication().getResources().getResourceEntryName(resId), "");
    }


    private static String getOrangeConfig(String namespace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

}
