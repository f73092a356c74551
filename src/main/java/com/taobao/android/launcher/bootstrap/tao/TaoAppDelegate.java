/*
 * Builds the launcher for the current process and feeds it Application, activity and login events
 * through its dispatcher. bindApp must run first, because it stores the application and config,
 * sets up LauncherRuntime, creates the launcher and creates the login handler and broadcast
 * register. attachBaseContext then adjusts device collection and thread priority. For a
 * PanguApplication it also prepares the launcher and wires activity and login callbacks to the
 * dispatcher. onCreate surrounds app creation with start and end dispatcher events, and each step
 * logs the time elapsed since bindApp.
 */
package com.taobao.android.launcher.bootstrap.tao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.launcher.LauncherManager;
import com.taobao.android.launcher.bootstrap.AppLaunchDelegate;
import com.taobao.android.launcher.bootstrap.LaunchConfig;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.config.ConfigSource;
import com.taobao.android.launcher.config.LauncherConfig;
import com.taobao.android.launcher.impl.ConfigLoaderFactory;
import com.taobao.android.launcher.impl.ListenerRegistry;
import com.taobao.android.launcher.impl.StatusTracker;
import com.taobao.android.launcher.impl.TaskCache;
import com.taobao.android.lifecycle.PanguApplication;
import com.ut.device.UTDevice;

import app.support.LaunchLogger;
import app.support.LaunchTimeReporter;

public class TaoAppDelegate implements AppLaunchDelegate {

    private Application application;

    private LaunchConfig config;

    private LauncherManager launcher;

    private LoginStateHandler delegate;
    private LoginBroadcastRegister loginRegister;
    private boolean              firstLaunch;

    /**
     * Set in bindApp and used as the base for every elapsed-time log. If a log ran before bindApp,
     * it would print raw epoch milliseconds because this is still 0.
     */
    public long startTime = 0;

    @Override
    public void attachBaseContext(Context base) {
        LaunchLogger.log("xl_launch", "TaoAppDelegate attachBaseContext:" + (System.currentTimeMillis() - startTime));
        // 1 * 60 * 1000 = 60,000 ms, a one-minute delay.
        UTDevice.setCollectDelayTime(1 * 60 * 1000);
        // TextUtils.isEmpty also covers a null processName, so contains is never called on null.
        // setThreadPriority(5) affects only the calling thread; a positive value means lower
        // priority.
        if (!TextUtils.isEmpty(config.processName) && config.processName.contains(":channel")) {
            //channel进程降优先级
            android.os.Process.setThreadPriority(5);
        }

        // 注册生命周期回调
        if (application instanceof PanguApplication) {
            // For any other Application type, launcher.prepare is never called, no activity
            // callbacks are registered, and the login listeners below stay unset.
            registerLifecycleCallbacks((PanguApplication) application);
        }
    }

    @Override
    public void onCreate() {
        LaunchLogger.log("xl_launch", "TaoAppDelegate onCreate:" + (System.currentTimeMillis() - startTime));

        // executePreLink only logs, so these two dispatcher events mark the start and end of app
        // creation with nothing run in between.
        launcher.getDispatcher().onAppCreateStart(LauncherRuntime.application);

        executePreLink();
        launcher.getDispatcher().onAppCreateEnd(LauncherRuntime.application);
    }

    @Override
    public void bindApp(Application application, LaunchConfig config) {
        startTime = System.currentTimeMillis();
        LaunchLogger.log("xl_launch", "TaoAppDelegate bindApp");
        LaunchLogger.log("xiaolin.kxl", "TaoAppDelegate bindApp:" + System.currentTimeMillis() + " ===== "+ config.launchInfo);
        this.application = application;
        this.config = config;

        // LauncherRuntime is initialised before the launcher is built. Its dispatcher and
        // launcherConfig fields are filled in further down, once the launcher exists.
        LauncherRuntime.init(this.application, config.packageName, config.processName, config.launchInfo);

        ListenerRegistry registry = new ListenerRegistry();
        StatusTracker statusTracker = new StatusTracker();
        TaskCache<String, Void> cache = new TaskCache<String, Void>();

        ConfigSource<String> configSource = ConfigLoaderFactory.create(application);

        LauncherConfig launcherConfig = new LauncherConfig.ConfigBuilder(registry, statusTracker, configSource)
            .name("default")
            .cache(cache)
            .build();

        // Creates the launcher for this process name, using the config built just above.
        this.launcher = LauncherManager.create(config.processName, launcherConfig);

        // Stored statically so other code can reach the dispatcher and config without a reference
        // to this delegate.
        LauncherRuntime.dispatcher = this.launcher.getDispatcher();
        LauncherRuntime.launcherConfig = launcherConfig;

        this.delegate = new LoginStateHandler();
        // The register wraps the same handler. Both get their listeners only later, in
        // registerLifecycleCallbacks.
        this.loginRegister = new LoginBroadcastRegister(this.delegate);
    }

    private void executePreLink() {

        LaunchLogger.log("xl_launch", "TaoAppDelegate executePreLinkOrNot:" + (System.currentTimeMillis() - startTime));
    }

    private void registerLifecycleCallbacks(PanguApplication application) {
        LaunchLogger.log("xl_launch", "TaoAppDelegate attachBaseContext:" + (System.currentTimeMillis() - startTime));
        // Runs during attachBaseContext, so the launcher is prepared before onCreate dispatches
        // onAppCreateStart.
        launcher.prepare();
        // A one-shot callback that removes itself on its first onStarted. Until then, every
        // activity creation forwards the event, registers the login broadcast and starts the
        // handler.
        application.registerCrossActivityLifecycleCallback(new PanguApplication.CrossActivityLifecycleCallback() {
            @Override
            public void onCreated(Activity activity) {
                launcher.getDispatcher().onActivityCreated(activity);
                loginRegister.register(true, application);
                delegate.start();
            }

            @Override
            public void onStarted(Activity activity) {
                // The first started activity triggers onFirstActivityStarted unless
                // LauncherRuntime.shouldSkip rejects its intent.
                if (!firstLaunch && !LauncherRuntime.shouldSkip(activity.getIntent())) {
                    launcher.getDispatcher().onFirstActivityStarted(activity);
                }
                delegate.onActivityStarted(activity);
                // Unregistration happens even when the dispatch above was skipped, so
                // onFirstActivityStarted fires at most once per process.
                application.unregisterCrossActivityLifecycleCallback(this);
            }

            @Override
            public void onDestroyed(Activity activity) {
            }

            @Override
            public void onStopped(Activity activity) {
            }
        });

        // Stays registered for the life of the application and forwards every activity start and
        // stop to the dispatcher.
        application.registerCrossActivityLifecycleCallback(new PanguApplication.CrossActivityLifecycleCallback() {
            @Override
            public void onCreated(Activity activity) {
            }

            @Override
            public void onStarted(Activity activity) {
                launcher.getDispatcher().onActivityStarted(activity);
            }

            @Override
            public void onDestroyed(Activity activity) {
            }

            @Override
            public void onStopped(Activity activity) {
                launcher.getDispatcher().onActivityStopped(activity);
            }
        });

        // Only a successful login is dispatched and reported; a false state change is ignored.
        delegate.listener = new LoginStateHandler.LoginStateListener() {
            @Override
            public void onLoginStateChanged(boolean isLoginSuccess) {
                //检测当前登录状态改变
                if (isLoginSuccess) {
                    launcher.getDispatcher().onLoggedIn();
                    LaunchTimeReporter.reportLaunchTime(System.currentTimeMillis(), false);
                }

            }
        };

        loginRegister.listener = new LoginBroadcastRegister.LoginActionListener() {
            @Override
            public void onLoginAction(int action) {
                // Action codes map as 1 to login success, 2 to logout success and 3 to cookie
                // refresh retry. Any other value is dropped without a dispatch.
                if (action == 1) {
                    launcher.getDispatcher().onLoginSuccess();
                } else if (action == 2) {
                    launcher.getDispatcher().onLogoutSuccess();
                } else if (action == 3) {
                    launcher.getDispatcher().onRefreshCookiesRetry();
                }
            }
        };
    }
}
