package com.taobao.android.community.common;

import android.app.Application;
import android.content.Context;

/**
 * The application the community kit runs in, as the app's Globals hold it.
 */
public class AppHolder {

    public static Application getApplication() {
        return com.taobao.tao.Globals.getApplication();
    }

    public static Context getContext() {
        Application application = getApplication();
        return application == null ? null : application.getApplicationContext();
    }
}
