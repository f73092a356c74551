/*
 * Stores per-user setting switches as strings in a SharedPreferences file whose name carries the
 * current identifier. Changes coming from UserSettingManager reach settingChanged, which parses
 * the "assistant" JSON value and saves each entry only locally. Local writes through write or
 * writeAll save the value and pass it on to UserSettingManager, but only when it differs from what
 * is already stored. Reads return the stored value, or the caller's default if there is none.
 */
package com.taobao.message.chat.config.usersetting;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.util.HashMap;
import java.util.Map;

public class UserSettingSwitch implements UserSettingManager.SettingListener{
    private final static String TAG = "UserSettingSwitch";
    private final static String USER_SWITCH_SETTING_SP = "MessageUserSetting";

    @Override
    public void settingChanged(Map<String, String> appSettings) {
        // Only the "assistant" entry is handled; any other keys in the map are ignored.
        if (appSettings == null || !appSettings.containsKey("assistant")){
            return;
        }
        JSONObject jsonObject = null;
        // A parse failure is only logged, and jsonObject stays null.
        try{
            jsonObject = JSON.parseObject(appSettings.get("assistant"));
        }catch (Exception e){
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        if(!CollectionUtil.isEmpty(jsonObject)){
            JAVA8.forEach(jsonObject.entrySet(), object -> {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) object;
                // Entries go through writeSP rather than write, so values received from the
                // manager are not sent back to it; a non-string JSON value is saved as its string
                // form, e.g. true becomes "true".
                writeSP(entry.getKey(), String.valueOf(entry.getValue()));
            });
        }
    }
    /**
     * 读用户设置开关
     */
    public static String read(String tag, String defValue){
        return SharedPreferencesUtil.getStringSharedPreference(getSP(), tag, defValue);
    }

    /**
     * 批量读设置
     */
    public static Map<String, String> readAll(Map<String, String> tags){
        // Each map value is the default for its key; e.g. {"a":"0"} with nothing stored for "a"
        // returns {"a":"0"}.
        final Map<String, String> results = new HashMap<>();
        JAVA8.forEach(tags, object -> {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) object;
            results.put(entry.getKey(), read(entry.getKey(), entry.getValue()));
        });
        return results;
    }

    /**
     * 写用户设置开关
     */
    public static void write(String tag, String value){
        // A null default makes a tag that was never stored differ from any non-null value, so the
        // first write of it always goes through.
        String lastValue = read(tag, null); // 没有的情况下，写一次
        if(!TextUtils.equals(lastValue, value)){
            writeSP(tag, value);
            Map map = new HashMap<String, String>(1);
            map.put(tag, value);
            // The manager is told only after the local copy has been updated, and only about this
            // one changed tag.
            UserSettingManager.getInstance().write(map);
        }
    }

    /**
     * 批量写开关
     */
    public static void writeAll(Map<String, String> tags){
        if(CollectionUtil.isEmpty(tags)){
            return;
        }
        JAVA8.forEach(tags, object -> {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) object;
            write(entry.getKey(), entry.getValue());
        });
    }

    /**
     * 写本地持久化存储
     */
    private static void writeSP(String key, String value){
        // apply() updates the in-memory preferences at once and saves to disk in the background.
        Env.getApplication().getSharedPreferences(getSP(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Each identifier gets its own file; e.g. identifier "u1" gives "MessageUserSetting_u1".
     */
    private static String getSP(){
        return USER_SWITCH_SETTING_SP + "_"
                + TaoIdentifierProvider.getIdentifier();
    }
}
