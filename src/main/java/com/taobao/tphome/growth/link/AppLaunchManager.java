/*
 * Keeps one process-wide instance that, once init has run, receives activity lifecycle events from
 * AppLifecycleMonitor and hands them to a LaunchPopController. Resuming the home activity or
 * starting any activity asks the controller to show the return popup. Stopping an activity asks it
 * to hide the popup. Foreground and background switches are received but ignored.
 */
package com.taobao.tphome.growth.link;

import android.app.Activity;
import android.app.Application;

import com.taobao.tphome.growth.utils.AppLifecycleMonitor;

public class AppLaunchManager {
    private static String TAG = "AppLaunchManager";

    private Application application;
    private LaunchPopController controller;
    private LifecycleCallbacks lifecycleCallbacks;
    private VisibilityListener visibilityListener;

    /**
     * Created by the first init call only; later calls, even with a different Application, leave
     * this instance and its listeners unchanged.
     */
    private static AppLaunchManager instance;

    public static void init(Application application){
        if(instance == null){
            instance = new AppLaunchManager(application);
        }
    }

    private AppLaunchManager(Application application) {
        this.application = application;
        this.controller = new LaunchPopController();
        AppLifecycleMonitor monitor = AppLifecycleMonitor.getInstance(this.application);
        this.visibilityListener = new VisibilityListener();
        this.lifecycleCallbacks = new LifecycleCallbacks();
        // The constructor runs only from the first init, so these listeners are added once per
        // process.
        monitor.addActivityListener(this.lifecycleCallbacks);
        monitor.addTaskSwitchListener(this.visibilityListener);
    }

    /**
     * Activity 生命周期
     */
    public class LifecycleCallbacks implements AppLifecycleMonitor.ActivityListener{

        private LifecycleCallbacks() {}

        @Override
        public void onResumed(Activity activity) {
            // The home activity gets this second showPop on resume, on top of the one from
            // onStarted. If the start call already consumed the pending link, this call finds
            // LinkNavigator.appKey cleared and shows nothing.
            if(activity.getComponentName().getClassName().equals("com.taobao.tphome.homepage.MainActivity")) {
                controller.showPop(activity);
            }
        }

        @Override
        public void onStarted(Activity activity) {
            controller.showPop(activity);
        }

        @Override
        public void onStopped(Activity activity) {
            // hidePop acts only when the stopped activity is the one the popup was shown in; other
            // activities are ignored.
            controller.hidePop(activity);
        }

        @Override
        public void onCreated(Activity activity) {
        }

        @Override
        public void onDestroyed(Activity activity) {
        }
    }

    /**
     * 前后台生命周期
     */
    public class VisibilityListener implements AppLifecycleMonitor.TaskSwitchListener {

        private VisibilityListener() {}

        @Override
        public void onForeground() {
        }

        @Override
        public void onBackground() {
        }
    }
}
