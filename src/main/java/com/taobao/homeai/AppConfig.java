/*
 * Holds the app's global configuration as static fields and builds in-app links. The debug flags
 * are filled from the package's debuggable setting when the class loads, and refreshDebugState can
 * fill them again later; both app keys and the link scheme and host come from AppPackageInfo.
 */
package com.taobao.homeai;

/**
 * 类说明：应用配置与调试开关
 */
public class AppConfig {

    /**
     * 本包为 tphome（manifest 包名 com.taobao.tphome）
     */
    public static final boolean TPHOME = true;

    /**
     * 调试开关：安装包可调试时打开，见 refreshDebugState
     */
    public static boolean DEBUG;
    public static boolean isDebug;
    public static boolean debug;
    public static boolean debugEnabled;
    public static boolean isReleaseBuild = true;
    /**
     * Set by the first-launch reporter from the stored session.
     */
    public static boolean isLoggedIn;

    /**
     * 由外部应用（from=otherapp）拉起
     */
    public static boolean isTestEnv;

    /**
     * 启动后首页要打开的页面
     */
    public static String lastUrl;

    /**
     * WindVane 缓存目录名
     */
    public static String ucPath = "windvane";

    /**
     * 线上与测试环境的 appkey：本包只带一个
     */
    public static final String PRODUCT_APP_KEY = AppPackageInfo.getAppKey();
    /**
     * Both keys call the same method, so they always hold the same value.
     */
    public static final String TEST_APP_KEY = AppPackageInfo.getAppKey();

    /**
     * UC 内核 appkey，本包未带
     */
    public static String[] ucKeys = new String[0];

    static {
        // Runs once, when the class loads; if no Application is available yet, isDebuggable
        // returns false and every flag reads as a release build until refreshDebugState is called
        // again.
        refreshDebugState();
    }

    public static void refreshDebugState() {
        boolean debuggable = AppContext2.isDebuggable(AppContext2.getApplication());
        DEBUG = debuggable;
        isDebug = debuggable;
        debug = debuggable;
        debugEnabled = debuggable;
        // The four debug flags always hold the same value, and isReleaseBuild holds the opposite.
        isReleaseBuild = !debuggable;
    }

    /**
     * 应用内链接：scheme://host + path
     */
    public static String buildUrl(String path) {
        return AppPackageInfo.getScheme() + "://" + AppPackageInfo.getHost() + path;
    }
}
