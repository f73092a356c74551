// Stand-in for the WindVane hybrid web container SDK: its start and environment.
package android.taobao.windvane;

import android.app.Application;
import android.net.Uri;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.h;

public class WindVaneSDK {

    private static volatile boolean initialized;
    private static EnvEnum envMode = EnvEnum.ONLINE;
    private static h params;
    private static Application application;

    public static void init(Application app, String cacheDir, int cacheType, h initParams) {
        application = app;
        params = initParams;
        initialized = true;
    }

    /** The start parameters given to init; null before it. */
    public static h getParams() {
        return params;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setEnvMode(EnvEnum mode) {
        envMode = mode;
    }

    public static EnvEnum getEnvMode() {
        return envMode;
    }

    /** A page is trusted when it is served over https from a host the app's configuration names. */
    public static boolean isTrustedUrl(String url) {
        return android.taobao.windvane.config.q.b(url);
    }
}
