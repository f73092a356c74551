package com.taobao.homeai.utils;

import android.content.Context;
import android.content.res.Resources;

import com.taobao.orange.OrangeConfig;

import app.support.AppContextHolder;

/**
 * App settings shipped as resources. The remote config namespace given with each read can
 * override a setting under the resource's own name; without an override the resource value holds.
 */
public class AppConfigUtil {

    public static String getConfig(int resId, String namespace) {
        Resources res = AppContextHolder.getContext().getResources();
        return OrangeConfig.getInstance().getConfig(namespace, res.getResourceEntryName(resId), res.getString(resId));
    }

    public static String getString(int resId, String namespace) {
        return getConfig(resId, namespace);
    }

    public static boolean getBoolean(int resId, String namespace) {
        Resources res = AppContextHolder.getContext().getResources();
        String value = OrangeConfig.getInstance().getConfig(namespace, res.getResourceEntryName(resId), String.valueOf(res.getBoolean(resId)));
        return Boolean.parseBoolean(value);
    }

    /**
     * The id of a resource named at run time, 0 when there is none.
     */
    public static int getIdentifier(Context context, String name, String type, String packageName) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
