/*
 * Keeps one process-wide manager that listens to app lifecycle and login broadcasts to trigger
 * attribution reports. init builds it once, and its constructor registers it with
 * AppLifecycleMonitor and with the login broadcast helper. Each start of the main activity reaches
 * FirstLaunchReporter.handleAppStart. A login-success broadcast, with a valid session, reaches
 * FirstLaunchReporter.reportFirstLogin. The remaining lifecycle and foreground or background
 * callbacks do nothing unless $ipChange is set.
 */
package com.taobao.tphome.growth.ocpx;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.tphome.growth.utils.AppLifecycleMonitor;

public class OcpxManager implements AppLifecycleMonitor.ActivityListener, AppLifecycleMonitor.TaskSwitchListener {

    /**
     * When non-null, each method forwards its arguments to this field; the void callbacks then
     * have nothing else to run.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Set only by init, and afterwards only checked for null, so it holds the single manager.
     */
    private static OcpxManager instance;
    private Application application;

    private static String tag = "ocpx";

    public static String getTag(){
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[0]);
        }
        return tag;
    }

    /**
     * Holds the receiver that the constructor registers for login broadcasts.
     */
    private LoginBroadcastReceiver loginReceiver;

    /**
     * Only the first call constructs the manager; later calls are ignored even if they pass a
     * different Application.
     */
    public static void init(Application application){
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/app/Application;)V", new Object[]{application});
        } else if(instance == null){
            instance = new OcpxManager(application);
        }
    }

    private OcpxManager(Application application){
        this.application = application;
        AppLifecycleMonitor lifecycleMonitor = AppLifecycleMonitor.getInstance(this.application);
        lifecycleMonitor.addActivityListener(this);
        lifecycleMonitor.addTaskSwitchListener(this);

        loginReceiver = new LoginBroadcastReceiver();
        // The receiver is registered on AppContext2's application, not on the one passed to init.
        LoginBroadcastHelper.registerLoginReceiver(AppContext2.getApplication(), loginReceiver);
    }

    /**
     * An inner, non-static class, so each receiver belongs to an enclosing manager instance.
     */
    public class LoginBroadcastReceiver extends BroadcastReceiver {

        public static transient volatile IpChange $ipChange;

        private LoginBroadcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            // Broadcasts with no action, or not meant for the current process, are ignored before
            // the action is parsed.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            } else if (!LoginHelper.getInstance().isCurrentProcessIntent(intent)) {
                return;
            }

            // valueOf maps the action string to a LoginAction constant by name; only
            // NOTIFY_LOGIN_SUCCESS is acted on.
            if (LoginAction.valueOf(intent.getAction()) == LoginAction.NOTIFY_LOGIN_SUCCESS) {
                Log.e(getTag(), "onReceive NOTIFY_LOGIN_SUCCESS");
                // A login success without a valid session is logged but not reported.
                if (LoginHelper.getInstance().isSessionValid()){
                    FirstLaunchReporter.reportFirstLogin(IHomeAppEnv.getInstance().getApplication());
                }
            }
        }
    }

    @Override
    public void onCreated(
            Activity activity) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }

    // Reports the app start once the main activity has started.
    @Override
    public void onStarted(
            Activity activity) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        String className = activity.getComponentName().getClassName();
        // Matches the full class name against DEFAULT_MAIN_ACTIVITY below; no flag here limits
        // this to the first start, so each matching onStarted call reaches handleAppStart.
        if (className.equals(DEFAULT_MAIN_ACTIVITY)) {
            FirstLaunchReporter.handleAppStart(application);
        }
    }

    @Override
    public void onResumed(
            Activity activity) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }

    @Override
    public void onStopped(
            Activity activity) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("d.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }

    @Override
    public void onDestroyed(
            Activity activity) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("e.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }

    @Override
    public void onForeground() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.()V", new Object[]{this});
        }
    }

    @Override
    public void onBackground() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.()V", new Object[]{this});
        }
    }

    /**
     * The activity class name compared in onStarted.
     */
    private final static String DEFAULT_MAIN_ACTIVITY = "com.taobao.tphome.homepage.MainActivity";
}
