// Stand-in for the Ranger A/B SDK's entry class: the flags, environment and hooks that the app's
// ranger3 code reads. Nothing in the app starts the SDK, so getInstance() stays null.
package com.taobao.ranger;

import android.app.Activity;

import com.taobao.android.nav.Nav;
import com.taobao.ranger.api.RangerOptions;
import com.taobao.tao.Globals;
import com.ut.device.UTDevice;

import mtopsdk.mtop.intf.Mtop;

public class Ranger {

    public static boolean debug = false;
    public static boolean isDebug = false;
    public static boolean debugMode = false;
    public static boolean useDebugDeploy = false;
    /** The options of the call running on this thread. */
    public static final ThreadLocal<RangerOptions> options = new ThreadLocal<>();

    private static Ranger instance;

    public interface Adapter {
        String getUserId();
    }

    public interface Env {
        String getPlatformName();

        String getPlatformType();
    }

    public interface Navigator {
        void openUrl(Activity activity, String url);
    }

    /** The signed-in user as the network layer knows it. */
    private static final Adapter ADAPTER = new Adapter() {
        @Override
        public String getUserId() {
            return Mtop.instance(Globals.getApplication()).getUserId();
        }
    };

    private static final Env ENV = new Env() {
        @Override
        public String getPlatformName() {
            return "android";
        }

        @Override
        public String getPlatformType() {
            return "phone";
        }
    };

    private static final Navigator NAVIGATOR = new Navigator() {
        @Override
        public void openUrl(Activity activity, String url) {
            Nav.from(activity).toUri(url);
        }
    };

    public static Ranger getInstance() {
        return instance;
    }

    public static Adapter getAdapter() {
        return ADAPTER;
    }

    public static Env getEnv() {
        return ENV;
    }

    public static Navigator getNavigator() {
        return NAVIGATOR;
    }

    /** The app's versionName, or "" when it cannot be read. */
    public static String getAppVersion() {
        return com.taobao.homeai.AppPackageInfo.getVersionName();
    }

    public static String getUtdid() {
        String utdid = UTDevice.getUtdid(Globals.getApplication());
        return utdid == null ? "" : utdid;
    }

    /** The stand-in has no scanner. */
    public boolean canScan() {
        return false;
    }

    public void startScan(Activity activity) {
    }

    public void openUrl(Activity activity, String url) {
        getNavigator().openUrl(activity, url);
    }
}
