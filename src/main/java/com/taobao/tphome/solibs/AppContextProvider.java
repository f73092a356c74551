package com.taobao.tphome.solibs;

import android.app.Application;
import android.content.Context;

import com.taobao.tao.Globals;

/**
 * The application for code that is handed no context.
 */
public class AppContextProvider {

    public static Application getApplication() {
        return Globals.getApplication();
    }

    public static Context getContext() {
        return Globals.getApplication();
    }
}
