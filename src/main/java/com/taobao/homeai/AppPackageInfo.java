/*
 * Reports the installed package's identity: its fixed key, tag, scheme and host, and the values it
 * reads at run time. The label, version, package name and device id come from the Application
 * through AppContext2, and each has a fallback for when no Application is available. The
 * single-letter methods only forward to their named counterparts.
 */
package com.taobao.homeai;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.taobao.mulitenv.EnvironmentSwitcher;

import com.taobao.tao.util.TaoHelper;
import com.ut.device.UTDevice;

/**
 * 类说明：安装包信息：名称、版本、渠道、环境、scheme 与 host
 */
public class AppPackageInfo {

    /**
     * 环境，序号与 EnvironmentSwitcher 的环境码一致：0 线上，1 预发，2、3 日常
     */
    public enum Env {
        /**
         * The order of the constants is the mapping from the switcher code, so reordering them
         * changes which environment each code selects.
         */
        PRODUCT,
        STAGE,
        TEST,
        TEST_2
    }

    public static final String SPMA = "a212qk";

    public static final String PAGE_NAME_LOGIN_WELCOME = "Page_iHomeAPP_LoginWelcome";

    private static final String APP_KEY = "tphome";
    private static final String APP_TAG = "TPHome";
    private static final String SCHEME = "tphome";
    /** The scheme of the app's own links besides tphome:// and ihome:// (the viewer, about us, ...). */
    private static final String APP_SCHEME = "app";
    private static final String HOST = "m.tphome.com";

    public static Env getEnv() {
        int code = EnvironmentSwitcher.a();
        Env[] envs = Env.values();
        // The code is used as an index into the constants. For example, 2 gives TEST, while -1 or
        // 4 falls back to PRODUCT instead of throwing.
        return code >= 0 && code < envs.length ? envs[code] : Env.PRODUCT;
    }

    public static Env a() {
        return getEnv();
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getAppTag() {
        return APP_TAG;
    }

    public static String getAppName() {
        Application app = AppContext2.getApplication();
        if (app == null) {
            return APP_TAG;
        }
        // With no Application, or with a null label, the fixed tag "TPHome" is returned.
        CharSequence label = app.getApplicationInfo().loadLabel(app.getPackageManager());
        return label == null ? APP_TAG : label.toString();
    }

    public static String getVersionName() {
        Application app = AppContext2.getApplication();
        if (app == null) {
            return "";
        }
        try {
            // A lookup failure or a missing versionName yields "" rather than null, so callers can
            // concatenate the result directly.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String e() {
        return getAppVersion();
    }

    public static String getTtid() {
        return TaoHelper.getTTID();
    }

    public static String b() {
        return getTtid();
    }

    public static String getUtdid() {
        Application app = AppContext2.getApplication();
        // Returns "" when there is no Application; otherwise the device id comes from UTDevice.
        return app == null ? "" : UTDevice.getUtdid(app);
    }

    public static String getScheme() {
        return SCHEME;
    }

    public static String getAppScheme() {
        return APP_SCHEME;
    }

    public static String getHost() {
        return HOST;
    }

    public static String l() {
        return getHost();
    }

    /** The app's package name. */
    public static String i() {
        Application app = AppContext2.getApplication();
        // Unlike the other getters, this one returns null rather than "" when no Application
        // exists.
        return app == null ? null : app.getPackageName();
    }
}
