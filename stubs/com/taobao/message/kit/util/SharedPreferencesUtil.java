// Stand-in for the message SDK's SharedPreferencesUtil: a string from the app's preference file of that name.
package com.taobao.message.kit.util;

import android.content.Context;

public class SharedPreferencesUtil {
    public static String getStringSharedPreference(String spName, String key, String defValue) {
        return Env.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
