/*
 * Feeds page-flow analytics from app lifecycle events. One instance, built by init, registers an
 * activity listener and a foreground/background listener with AppLifecycleMonitor, plus a login
 * broadcast receiver. Each activity's creation and destruction is turned into a page key (its URI,
 * a Weex URL extra or its local class name) and passed to AnalysisTracker.startFlow or endFlow.
 * Foreground and background switches prepare, annotate and report the tracked flow. init and every
 * callback first check their class's static $ipChange field and, when it is set, hand the call to
 * it instead of running their own body.
 */
package com.taobao.tphome.growth.user;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.tphome.growth.utils.AppLifecycleMonitor;

public class AnalysisManager {

    public static transient volatile IpChange $ipChange;

    /**
     * Tag shared by the login receiver's log and by the tracker's TLog line and flow-report
     * tracking call.
     */
    public static String MODULE_NAME = "UserAnalysis";

    private Application application;
    private ForegroundCallback foregroundCallback;
    private ActivityCallback lifecycleCallback;
    private LoginBroadcastReceiver loginReceiver;
    private static AnalysisManager instance;

    /**
     * Intent extras the activity callbacks read, in this order, to find a Weex page's URL; weexUrl
     * wins when both are present.
     */
    public 	static String WEEX_URL_KEY = "weexUrl";
    public 	static String WEEX_BUNDLE_URL_KEY = "weexBundleUrl";

    /**
     * Only the first call builds the instance and registers the listeners; later calls, even with
     * a different Application, do nothing, so listeners are not registered twice.
     */
    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        if (instance == null) {
            instance = new AnalysisManager(application);
        }
    }


    /**
     * The receiver is registered on AppContext2.getApplication() rather than on the Application
     * passed in; the static instance keeps all three callbacks referenced.
     */
    private AnalysisManager(Application application) {
        this.application = application;
        AppLifecycleMonitor appLifecycleMonitor = AppLifecycleMonitor.getInstance(this.application);
        foregroundCallback = new ForegroundCallback();
        lifecycleCallback = new ActivityCallback();
        appLifecycleMonitor.addActivityListener(lifecycleCallback);
        appLifecycleMonitor.addTaskSwitchListener(foregroundCallback);
        loginReceiver = new LoginBroadcastReceiver();
        LoginBroadcastHelper.registerLoginReceiver(AppContext2.getApplication(),
                loginReceiver);
    }

    /**
     * Both tracking methods derive the page key by the same rules, so endFlow resolves to the same
     * page name that startFlow pushed. Resumed, started and stopped do nothing beyond the
     * $ipChange hand-off.
     */
    public class ActivityCallback implements AppLifecycleMonitor.ActivityListener {

        public static transient volatile IpChange $ipChange;

        private ActivityCallback() {
        }

        @Override
        public void onCreated(Activity activity) {
            String source = "";
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Landroid/app/Activity;)V", new Object[]{this, activity});
                return;
            }
            // getLocalClassName gives the class name relative to the app package, and this is a
            // substring test, so any class name containing the fragment takes this branch.
            if(activity.getLocalClassName().contains("BrowserActivity")){
                // A browser page is keyed by its intent URI, so different web pages shown by one
                // activity class become different flow nodes; a null or empty URI falls back to
                // the class name.
                source = activity.getIntent().getDataString();
                if (!TextUtils.isEmpty(source)) {
                    AnalysisTracker.getInstance().startFlow(source, null);
                    return;
                }else{
                    AnalysisTracker.getInstance().startFlow(activity.getLocalClassName(), null);
                }
            }else if(activity.getLocalClassName().contains("WXActivity")){
                // Weex pages take the first non-empty of: the weexUrl extra, the weexBundleUrl
                // extra, the intent URI, and finally the class name.
                source = activity.getIntent().getStringExtra(WEEX_URL_KEY);
                if(TextUtils.isEmpty(source)){
                    source = activity.getIntent().getStringExtra(WEEX_BUNDLE_URL_KEY);
                }
                if(TextUtils.isEmpty(source)){
                    source = activity.getIntent().getDataString();
                }
                if(TextUtils.isEmpty(source)){
                    source = activity.getIntent().getDataString();
                }
                if(TextUtils.isEmpty(source)){
                    source = activity.getLocalClassName();
                }
                AnalysisTracker.getInstance().startFlow(source, null);
                return;
            }else {
                // Any other activity is keyed by its local class name, which PageNameResolver maps
                // to a label or keeps as is.
                AnalysisTracker.getInstance().startFlow(activity.getLocalClassName(), null);
            }

        }

        @Override
        public void onDestroyed(Activity activity) {
            IpChange ipChange = $ipChange;
            String source = "";
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("e.(Landroid/app/Activity;)V", new Object[]{this, activity});
                return;
            }
            // Must use the same key rules as onCreated; a different key would make endFlow compare
            // against the wrong page name and leave the flow stack unpopped.
            if(activity.getLocalClassName().contains("BrowserActivity")){
                source = activity.getIntent().getDataString();
                if (TextUtils.isEmpty(source)) {
                    source = activity.getLocalClassName();
                }
                AnalysisTracker.getInstance().endFlow(source);
                return;
            }else if(activity.getLocalClassName().contains("WXActivity")){
                source = activity.getIntent().getStringExtra(WEEX_URL_KEY);
                if(TextUtils.isEmpty(source)){
                    source = activity.getIntent().getStringExtra(WEEX_BUNDLE_URL_KEY);
                }
                if(TextUtils.isEmpty(source)){
                    source = activity.getIntent().getDataString();
                }
                if(TextUtils.isEmpty(source)){
                    source = activity.getLocalClassName();
                }
                AnalysisTracker.getInstance().endFlow(source);
                return;
            }
            AnalysisTracker.getInstance().endFlow(activity.getLocalClassName());
        }

        @Override
        public void onResumed(Activity activity) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.(Landroid/app/Activity;)V", new Object[]{this, activity});
            }
        }

        @Override
        public void onStarted(Activity activity) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("c.(Landroid/app/Activity;)V", new Object[]{this, activity});
            }
        }

        @Override
        public void onStopped(Activity activity) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("d.(Landroid/app/Activity;)V", new Object[]{this, activity});
            }
        }
    }


    /**
     * Coming to the foreground starts or resumes a tracked session; going to the background
     * records that switch, times the current page and reports the tree.
     */
    public class ForegroundCallback implements AppLifecycleMonitor.TaskSwitchListener {

        public static transient volatile IpChange $ipChange;

        private ForegroundCallback() {
        }

        @Override
        public void onForeground() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
                return;
            }

            // prepareFlow runs first so the enabled flag is refreshed from config and a root page
            // exists to receive this action.
            AnalysisTracker.getInstance().prepareFlow();
            AnalysisTracker.getInstance().recordEvent("切前台", "");
        }

        @Override
        public void onBackground() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.()V", new Object[]{this});
                return;
            }

            // Recorded before stopFlow so the background action is part of the tree that stopFlow
            // reports.
            AnalysisTracker.getInstance().recordEvent("切后台", "");
            AnalysisTracker.getInstance().stopFlow();
        }
    }

    /**
     * Apart from the $ipChange hand-off, its only effect is an error-level log line when a login
     * succeeds.
     */
    public class LoginBroadcastReceiver extends BroadcastReceiver {

        public static transient volatile IpChange $ipChange;

        private LoginBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
            } else if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                // Broadcasts that LoginHelper judges not to belong to this process are dropped.
                if (!LoginHelper.getInstance().isCurrentProcessIntent(intent)) {
                    return;
                }
                // valueOf needs the action to be exactly the name of a LoginAction constant; any
                // other non-empty action throws IllegalArgumentException.
                LoginAction action = LoginAction.valueOf(intent.getAction());
                if (action == LoginAction.NOTIFY_LOGIN_SUCCESS) {
                    Log.e(AnalysisManager.MODULE_NAME, "onReceive NOTIFY_LOGIN_SUCCESS");
                }
            }
        }

        /**
         * Always throws InstantReloadException naming the requested method, its hash code and this
         * receiver's class.
         */
        public static Object ipc$super(LoginBroadcastReceiver receiver, String methodName, Object... args)
                throws InstantReloadException {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/tphome/growth/user/AnalysisManager$LoginBroadcastReceiver"));
        }
    }
}
