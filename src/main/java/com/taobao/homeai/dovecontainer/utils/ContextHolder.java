package com.taobao.homeai.dovecontainer.utils;

import android.content.Context;

import com.taobao.homeai.AppGlobals;

/**
 * The application context for the container's helpers.
 */
public class ContextHolder {

    public static Context getAppContext() {
        return AppGlobals.getApplication();
    }
}
