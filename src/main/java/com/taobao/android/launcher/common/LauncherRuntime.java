package com.taobao.android.launcher.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.taobao.mulitenv.EnvironmentSwitcher;

import com.taobao.android.launcher.LauncherDispatcher;
import com.taobao.android.launcher.config.LauncherConfig;
import com.taobao.homeai.AppPackageInfo;

import java.util.HashMap;

/**
 * State of the current launch, shared by the delegate, the scheduler and the tasks.
 */
public class LauncherRuntime {

    public static Application application;

    public static Context appContext;

    public static String packageName;

    public static String processName;

    public static boolean debuggable;

    /**
     * Time of the launch start, set by init.
     */
    public static long a;

    /**
     * How the process was started, as the Application gave it.
     */
    public static String l;

    public static String sAppVersion = "";

    /**
     * Handed to every launch task.
     */
    public static final HashMap<String, Object> sLaunchParam = new HashMap<String, Object>();

    public static final LoginState sLoginState = new LoginState();

    public static LoginStateQuery sLoginStateQuery;

    public static LauncherDispatcher dispatcher;

    public static LauncherConfig launcherConfig;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class LoginState {
        public volatile boolean shouldQuery;
        public volatile boolean queried;
        public volatile boolean loggedIn;
        public volatile boolean checkSessionInvalid;
    }

    public interface LoginStateQuery {
        void query();
    }

    public static void init(Application app, String pkgName, String procName, String launchInfo) {
        a = System.currentTimeMillis();
        application = app;
        appContext = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        packageName = pkgName;
        processName = procName;
        l = launchInfo;
        debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            sAppVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            sAppVersion = "";
        }
        sLaunchParam.put("ttid", AppPackageInfo.getTtid());
        sLaunchParam.put("onlineAppKey", AppPackageInfo.getAppKey());
        sLaunchParam.put("dailyAppkey", AppPackageInfo.getAppKey());
        sLaunchParam.put("appVersion", sAppVersion);
        sLaunchParam.put("envIndex", EnvironmentSwitcher.a());
        sLaunchParam.put("process", procName);
        sLaunchParam.put("isDebuggable", debuggable);
    }

    /**
     * An activity started without an intent does not count as the first screen of the launch.
     */
    public static boolean shouldSkip(Intent intent) {
        return intent == null;
    }

    /**
     * Runs the runnable on the main thread, at once when already there.
     */
    public static void a(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
