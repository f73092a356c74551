package com.taobao.message.chat.page.chat.chatparser;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.message.kit.util.Env;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last biz type and target each ccode was resolved to, kept on the device, shaped as the transformcode answer
 * ({"&lt;ccode&gt;": {"bizType", "targetId"}}) so a failed request can fall back on it.
 */
public class LoadBizTypeStore {
    private static final String FILE = "message_biztype_store";

    private static SharedPreferences preferences() {
        return Env.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored answer for the ccode, or null when it was never resolved. */
    public static JSONObject get(String ccode) {
        String stored = preferences().getString(ccode, null);
        if (stored == null) {
            return null;
        }
        try {
            return new JSONObject().put(ccode, new JSONObject(stored));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void put(String ccode, int bizType, String targetId) {
        try {
            String value = new JSONObject().put("bizType", String.valueOf(bizType)).put("targetId", targetId).toString();
            preferences().edit().putString(ccode, value).apply();
        } catch (JSONException ignored) {
        }
    }
}
