package com.taobao.tbpoplayer.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values that pop pages bind for later: global bind info, kept across runs until its indate (an
 * epoch time in milliseconds; none keeps it), read by key space and key; and values bound to the
 * native side for this run.
 */
public class PopBindInfoStore {

    private static final PopBindInfoStore instance = new PopBindInfoStore();

    private final Map<String, String> nativeValues = new ConcurrentHashMap<>();

    public static PopBindInfoStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return PopLayer.getReference().getApp().getSharedPreferences("poplayer_bind_info", Context.MODE_PRIVATE);
    }

    public boolean putGlobalBindInfo(String key, String value, String indate) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        JSONObject info = new JSONObject();
        info.put("value", value);
        info.put("indate", indate);
        prefs().edit().putString(key, info.toJSONString()).apply();
        return true;
    }

    /** The value under keySpace.key (or key alone when no key space is given), while its indate has not passed. */
    public String getGlobalBindInfo(String keySpace, String key, String defaultValue) {
        String fullKey = TextUtils.isEmpty(keySpace) ? key : keySpace + "." + key;
        JSONObject info = JSONObject.parseObject(prefs().getString(fullKey, null));
        if (info == null) {
            return defaultValue;
        }
        long indate = info.getLongValue("indate");
        if (indate > 0 && System.currentTimeMillis() > indate) {
            cleanGlobalBindInfo(fullKey);
            return defaultValue;
        }
        String value = info.getString("value");
        return value == null ? defaultValue : value;
    }

    public void cleanGlobalBindInfo(String key) {
        prefs().edit().remove(key).apply();
    }

    public String readValueFromNative(String key, String defaultValue) {
        String value = nativeValues.get(key);
        return value == null ? defaultValue : value;
    }

    public boolean bindValueToNative(String key, String value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return false;
        }
        nativeValues.put(key, value);
        return true;
    }
}
