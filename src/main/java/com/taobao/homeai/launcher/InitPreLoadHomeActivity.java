/*
 * Prepares the home screen ahead of use. init installs Fragmentation and the router rules, builds
 * the front-page fragment from its URL, and records it in FragmentRegistry and the static
 * homeFragment. It then loads the main tabs and, for a FrontPageFragment, queues preLoad on
 * BackgroundExecutor. initFragmentation catches a failed install and addRouterRule catches any
 * throwing rule, so init keeps going past both.
 */
package com.taobao.homeai.launcher;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.router.core.Router;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.taobao.tphome.common.bottombar.maintab.MainTabManager;
import com.taobao.tphome.frontpage.FrontPageFragment;
import com.taobao.tphome.homepage.FragmentRegistry;
import com.taobao.tphome.homepage.HomeRouter;
import com.taobao.tphome.homepage.MainActivity;

import java.io.Serializable;
import java.util.HashMap;

import me.yokeyword.fragmentation.ISupportFragment;

import app.support.BackgroundExecutor;
import app.support.DetailRouteRule;
import app.support.FragmentationExceptionHandler;
import app.support.FrontPageRouteRule;
import app.support.LoginRouteRule;
import app.support.MainTabRouteRule;
import app.support.SearchRouteRule;
import app.support.SettingsRouteRule;
import app.support.WebRouteRule;

public class InitPreLoadHomeActivity implements Serializable {
    /**
     * The same string init passes literally to createFragmentByUrl and uses as the
     * FragmentRegistry key.
     */
    public static final String TAB_URL1 = "tphome://m.tphome.com/frontpage";
    private static final String TAG = "InitPreLoadHomeActivity";
    public static transient volatile IpChange $ipChange;
    /**
     * Written by init and read later by the background task; it stays null until init runs.
     */
    public static ISupportFragment homeFragment = null;

    public void init(Application application, HashMap<String, Object> env) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, env});
            return;
        }
        SystemClock.uptimeMillis();
        // Runs first, so the rules from addRouterRule are already registered when the front-page
        // URL reaches createFragmentByUrl.
        initFragmentation();
        homeFragment = Router.createFragmentByUrl((Context) null, "tphome://m.tphome.com/frontpage");
        FragmentRegistry.fragmentsByUrl.put("tphome://m.tphome.com/frontpage", homeFragment);
        MainTabManager.getInstance().loadMainTabs();
        // The instanceof test also skips the preload when homeFragment is null.
        if (homeFragment instanceof FrontPageFragment) {
            BackgroundExecutor.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                public void run() {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    SystemClock.uptimeMillis();
                    ((FrontPageFragment) InitPreLoadHomeActivity.homeFragment).preLoad();
                }
            });
        }
    }

    private void initFragmentation() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initFragmentation.()V", new Object[]{this});
            return;
        }
        try {
            // Debug mode follows AppConfig.isDebug. Exceptions given to the handler raise a
            // no_Fragment alarm with the message under detailMessage, which may be null, and are
            // logged.
            me.yokeyword.fragmentation.Fragmentation.builder().stackViewMode(0).debug(AppConfig.isDebug).handleException(new FragmentationExceptionHandler() {
                public static transient volatile IpChange $ipChange;

                public void handleException(Exception e) {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("a.(Ljava/lang/Exception;)V", new Object[]{this, e});
                        return;
                    }
                    HashMap<String, String> exceptionArgs = new HashMap<>();
                    exceptionArgs.put("detailMessage", e.getMessage());
                    AlarmUtil.commitXflushAlarm("no_Fragment", "no_Fragment", exceptionArgs);
                    TLog.loge(InitPreLoadHomeActivity.TAG, "Fragmentation handleException err:" + e.getMessage());
                }
            }).install();
        } catch (Exception e) {
            // A failed install is only logged; HomeRouter and the route rules are still registered
            // below.
            e.printStackTrace();
            TLog.loge(TAG, "Fragmentation install err:" + e.getMessage());
        }
        // Registers on the Application from Globals, not on the one passed to init.
        Globals.getApplication().registerActivityLifecycleCallbacks(new HomeRouter(MainActivity.class));
        addRouterRule();
        TLog.loge(TAG, "Fragmentation initFragmentation addRouterRule end size:" + Router.knownUrls.size());
    }

    public static void addRouterRule() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addRouterRule.()V", new Object[0]);
            return;
        }
        TLog.loge(TAG, "Fragmentation initFragmentation addRouterRule:");
        // All seven registrations share one try, so a Throwable from any rule skips every rule
        // after it and is dropped without logging. The method is public and static, so it can also
        // be called without an instance.
        try {
            Router.registerRoutes(new FrontPageRouteRule());
            Router.registerRoutes(new MainTabRouteRule());
            Router.registerRoutes(new SettingsRouteRule());
            Router.registerRoutes(new LoginRouteRule());
            Router.registerRoutes(new WebRouteRule());
            Router.registerRoutes(new DetailRouteRule());
            Router.registerRoutes(new SearchRouteRule());
        } catch (Throwable th) {
        }
    }
}
