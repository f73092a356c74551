// Stand-in for the message SDK's Env: the application context the SDK was started with.
package com.taobao.message.kit.util;

import android.app.Application;

public class Env {
    private static Application application;

    public static void setGlobalAppContext(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
