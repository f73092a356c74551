// Stand-in for the message SDK's Env: the application context the SDK was started with, and each channel's mtop access key and secret (its config's app key and secret).
package com.taobao.message.kit.util;

import android.app.Application;

import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.AmpConfig;
import com.taobao.message.launcher.init.PaasConfig;

public class Env {
    private static Application application;

    public static void setGlobalAppContext(Application app) {
        application = app;
    }

    /** Whether the app is a debuggable build. */
    public static boolean isDebug() {
        return application != null && (application.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether this is a test build of the app (a debuggable one). */
    public static boolean isTestVersion() {
        return isDebug();
    }

    public static Application getApplication() {
        return application;
    }

    /** The server environment: 0 online (the only one this app runs against). */
    public static int getType() {
        return 0;
    }

    public static String getTTID() {
        return MsgSdkAPI.getInstance().getTTID();
    }

    /** Whether no screen of the app is in the foreground. */
    public static Boolean isAppBackground() {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        android.app.ActivityManager.getMyMemoryState(info);
        return info.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** The channel's app key (the one its mtop calls are signed with). */
    public static String getAppKey(String dataSourceType) {
        return getMtopAccessKey(dataSourceType);
    }

    public static String getMtopAccessKey(String dataSourceType) {
        Object config = MsgSdkAPI.getInstance().getChannelConfig(dataSourceType);
        if (config instanceof AmpConfig) {
            return ((AmpConfig) config).appKey;
        }
        return config instanceof PaasConfig ? ((PaasConfig) config).appKey : null;
    }

    public static String getMtopAccessToken(String dataSourceType) {
        Object config = MsgSdkAPI.getInstance().getChannelConfig(dataSourceType);
        if (config instanceof AmpConfig) {
            return ((AmpConfig) config).appSecret;
        }
        return config instanceof PaasConfig ? ((PaasConfig) config).signKey : null;
    }
}
