/*
 * Tracks activity lifecycle events across the app to style action bars, detect
 * foreground/background transitions and add network-error handling to Weex pages.
 * onActivityStarted and onActivityStopped share the static startedActivityCount and foreground
 * fields. Crossing zero in either direction sends two local broadcasts through
 * sendLifecycleBroadcast. onActivityCreated restyles the support action bar of browser and Weex
 * activities. onActivityResumed swaps a Weex fragment's URL presenter, by reflection, for a
 * delegating wrapper that shows a retryable error view when rendering fails. isAppForeground does
 * not use the counter; it asks the system about running process importance instead.
 */
package com.taobao.homeai.foundation.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.aliweex.bundle.c;
import com.taobao.baseactivity.CustomBaseActivity;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.browser.BrowserActivity;
import com.taobao.homeai.utils.CommonOrangeConfig;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.utils.ReflectUtils;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.login4android.session.SessionManager;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.BaseActivity;
import com.taobao.tao.log.TLog;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.weex.WXActivity;
import com.taobao.weex.l;

import app.support.ActivityStack;

public class LiteTaoActionBarOnActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of started activities, not counting Welcome. Example: A starts (0, foreground
     * broadcast, then 1), B starts (2), A stops (1), B stops (0, background broadcast).
     */
    private static int startedActivityCount = 0;
    @Deprecated
    public static final String BROADCAT_LIFECYCLE_STATE_CHANGED = "BROADCAT_LIFECYCLE_STATE_CHANGED";
    //回到前台的通知
    public static final String ACTION_IHOME_CHANGE_TO_FOREGROUND = "IHOME_CHANGE_TO_FOREGROUND";
    //去到后台的通知
    public static final String ACTION_IHOME_CHANGE_TO_BACKGROUND = "IHOME_CHANGE_TO_BACKGROUND";
    /**
     * Extra key in the BROADCAT_LIFECYCLE_STATE_CHANGED intent; its value is the type string of a
     * TypeEnum constant.
     */
    public static final String PARAM_TYPE = "type";
    /**
     * Each constant carries the string that sendLifecycleBroadcast puts under PARAM_TYPE.
     */
    public enum TypeEnum{
        FRORCEGROUND("forceground"),BACTGROUND("background");
        public String type;

        TypeEnum(String type) {
            this.type = type;
        }
    }

    //表明整个app是否在前台可用
    public static boolean foreground=false;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Every activity is registered before the type filter below, so non-AppCompat activities
        // are still tracked.
        ActivityStack.getInstance().onCreated(activity);
        // Only AppCompatActivity exposes a support action bar, so other activities get no styling.
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        // Styling is applied only to browser and Weex activities. Any other AppCompat activity
        // keeps its theme's bar.
        if (activity instanceof BrowserActivity || activity instanceof WXActivity) {
            ActionBar bar = ((AppCompatActivity)activity).getSupportActionBar();
            if (bar != null) {
                bar.setDisplayShowHomeEnabled(false);
                bar.setDisplayHomeAsUpEnabled(true);
                bar.setDisplayShowTitleEnabled(true);
                bar.setDisplayUseLogoEnabled(false);
            }

            // Hides the public menu on BaseActivity subclasses, whether or not they have an action
            // bar.
            if (activity instanceof com.taobao.tao.BaseActivity) {
                ((com.taobao.tao.BaseActivity) activity).togglePublicMenu(false);
            }
            // A hidden or absent bar is left untouched; the layout work below needs a visible bar.
            if (bar != null && bar.isShowing()) {
                bar.setElevation((float)0);
                // Zero elevation plus a transparent background removes the bar's shadow and fill.
                bar.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.transparent));
                // Either view may be missing in a given layout, so each one is null-checked before
                // use.
                ViewGroup actionbar_layout = (ViewGroup)activity.findViewById(R.id.action_bar_container);
                Toolbar toolbar = (Toolbar)activity.findViewById(R.id.action_bar);

                if (actionbar_layout != null) {
                    ViewGroup.LayoutParams layoutParams = actionbar_layout.getLayoutParams();
                    // getDimension returns pixels as a float. The cast truncates it, so 48.75 px
                    // becomes 48.
                    layoutParams.height = (int)activity.getResources().getDimension(R.dimen.app_common_nav_bar_height);
                    actionbar_layout.setLayoutParams(layoutParams);
                }

                if (toolbar != null) {
                    // A zero inset places the title right after the navigation icon.
                    toolbar.setContentInsetStartWithNavigation(0);
                    toolbar.setTitle("极有家");

                    ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                    layoutParams.height = (int)activity.getResources().getDimension(R.dimen.app_common_nav_bar_height);
                    toolbar.setLayoutParams(layoutParams);

                    toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.nav_bar_title_color));
                    toolbar.setSubtitleTextColor(ContextCompat.getColor(activity, R.color.nav_bar_title_color));

                    // The icon is set from the resource first so the toolbar builds the drawable.
                    // It is then wrapped and mutated so the tint stays off other users of the same
                    // resource, and set again to apply the tinted copy.
                    toolbar.setNavigationIcon(R.drawable.nav_bar_back_button_bg);
                    Drawable navigationIcon = toolbar.getNavigationIcon();
                    if (navigationIcon != null) {
                        navigationIcon = DrawableCompat.wrap(navigationIcon);
                        navigationIcon.mutate();
                        DrawableCompat.setTint(navigationIcon, ContextCompat.getColor(activity, R.color.nav_bar_title_color));
                        toolbar.setNavigationIcon(navigationIcon);
                    }

                    toolbar.setTitleTextAppearance(activity, R.style.ToolBarTitleTextAppearance);
                    toolbar.setSubtitleTextAppearance(activity,R.style.ToolBarSubTitleTextAppearance);
                    // Only horizontal title margins are cleared; the current top and bottom
                    // margins are kept.
                    toolbar.setTitleMargin(0, toolbar.getTitleMarginTop(), 0, toolbar.getTitleMarginBottom());
                }
            }
        }
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Welcome is excluded here and in onActivityStopped with the same test, which keeps
        // increments and decrements balanced.
        if (!TextUtils.isEmpty(activity.getLocalClassName()) && !activity.getLocalClassName().equals("com.taobao.tao.welcome.Welcome")) {
            // A count of zero or less when an activity starts means the app is coming back from
            // the background.
            if (0 >= startedActivityCount) {
                Log.e("Ihome","后台恢复到前台");
                CommonOrangeConfig.getInstance();
                // Auto-login runs only when the config allows it and the session already holds a
                // login token.
                if(CommonOrangeConfig.isNeedAutoLogin() && !TextUtils.isEmpty(SessionManager.getInstance(activity).getLoginToken())){
                    LoginHelper.getInstance().loginWithDefaults(false);
                }
                // The broadcast is sent before the increment, so each return to the foreground
                // fires it only once.
                sendLifecycleBroadcast(activity,TypeEnum.FRORCEGROUND);
            }
            startedActivityCount++;
            if (!foreground) {
                foreground = true;
            }
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Page tracking runs for every activity, before any type filtering.
        EventTrackUtils.trackPageResume(activity);

        ActivityStack.getInstance().onResumed(activity);
        if (activity instanceof CustomBaseActivity) {

            // Reads a private field by reflection. Activities without a Weex fragment return here
            // with nothing changed.
            final WeexPageFragment fragment = (WeexPageFragment)ReflectUtils.getPrivateField(activity, "mPageFragment");
            if (fragment == null) {
                return;
            }

            final c dynamicUrlPresenter = (c) ReflectUtils.getPrivateField(fragment, "mDynamicUrlPresenter");
            if (dynamicUrlPresenter == null) {
                return;
            }

            // Installs a wrapper that passes each call on to the captured original presenter and
            // adds error-view handling in the exception callback.
            ReflectUtils.setPrivateField(fragment, "mDynamicUrlPresenter", new c() {
                @Override
                public String a() {
                    return dynamicUrlPresenter != null?dynamicUrlPresenter.a():"";
                }

                @Override
                public String b() {
                    return dynamicUrlPresenter != null?dynamicUrlPresenter.b():"";
                }

                @Override
                public String c() {
                    return dynamicUrlPresenter != null?dynamicUrlPresenter.c():"";
                }

                @Override
                public String d() {
                    return dynamicUrlPresenter != null?dynamicUrlPresenter.d():"";
                }

                @Override
                public void a(String startUrl, String requestUrl) {
                    if (dynamicUrlPresenter != null) {
                        dynamicUrlPresenter.a(startUrl, requestUrl);
                    }
                }

                @Override
                public void a(l e, String startUrl, String requestUrl) {
                    TLog.loge("IHomeWXActivity", "onWXException");
                    if (dynamicUrlPresenter != null) {
                        dynamicUrlPresenter.a(e, startUrl, requestUrl);
                    }

                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    // The page URL comes from the intent's weexUrl extra and may be absent.
                    final String realURL = activity.getIntent().getStringExtra("weexUrl");

                    // If the URL asked for a hidden navbar, the bar is shown again so the error
                    // view is not left without it.
                    if (!TextUtils.isEmpty(realURL) && realURL.contains("wx_navbar_hidden=true")) {
                        ActionBar ab = ((BaseActivity)activity).getSupportActionBar();
                        if (ab != null && !ab.isShowing()) {
                            ab.show();
                        }

                    }

                    // Posting to the main looper puts the view changes on the UI thread whatever
                    // thread reported the exception. The 50 ms delay runs them after the current
                    // work finishes.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry listener reloads the page, but only when both the original
                            // URL and the original render URL are known.
                            TBErrorView mErrorView = ErrorViewFactory.createNetworkErrorView(activity, new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (fragment != null && !TextUtils.isEmpty(fragment.getOriginalRenderUrl())
                                            && !TextUtils.isEmpty(fragment.getOriginalUrl())) {
                                        // Removes the last child, which is the error view appended
                                        // below, before reloading.
                                        if (((ViewGroup)fragment.getView()).getChildCount() > 0) {
                                            int childCount = ((ViewGroup)fragment.getView()).getChildCount();
                                            ((ViewGroup)fragment.getView()).removeViewAt(childCount - 1);//remove 网络错误view
                                        }

                                        fragment.replace(fragment.getOriginalUrl(), fragment.getOriginalRenderUrl());
                                    }

                                }
                            },realURL);
                            // The current last child is removed before the error view is appended,
                            // so the child count stays the same. Example: two children, index 1
                            // removed, error view added, still two.
                            if(fragment.getView() != null && fragment.getView() instanceof ViewGroup){
                                if (((ViewGroup)fragment.getView()).getChildCount() > 0) {
                                    int childCount = ((ViewGroup)fragment.getView()).getChildCount();
                                    ((ViewGroup)fragment.getView()).removeViewAt(childCount - 1);
                                }
                                ((ViewGroup)fragment.getView()).addView(mErrorView);
                            }

                        }
                    }, 50);
                }
            });
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only forwards the pause; paused activities still count as started.
        ActivityStack.getInstance().onPaused(activity);
    }


    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == null) {
            return;
        }

        // Stop tracking runs before the Welcome filter, so Welcome is tracked too.
        EventTrackUtils.trackPageStop(activity);

        if (!TextUtils.isEmpty(activity.getLocalClassName()) && !activity.getLocalClassName().equals("com.taobao.tao.welcome.Welcome")) {
            --startedActivityCount;

            // The test uses zero or less, so an unbalanced count still reports the background. The
            // next start then sees a value of zero or less and reports the foreground.
            if (0 >= startedActivityCount) {
                if (foreground) {
                    foreground = false;
                }
                Log.e("Ihome","前台进入到后台");
                sendLifecycleBroadcast(activity,TypeEnum.BACTGROUND);

            }
        }

    }

    /**
     * Works without the activity counter: it checks the importance of a running process and
     * whether the screen is on.
     */
    public static boolean isAppForeground(Context context) {
        boolean res = false;

        //通过oranage走,可灰度
        boolean judge = "true".equals(OrangeConfig.getInstance().getConfig("tphome_base", "judge_new_fore", "true"));
        // A null context cannot reach system services, so the result is false.
        if (context == null) {
            new StringBuilder().append("judge_old foreground:").append(res).toString();

            return res;
        } else {

            try {
                ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                String pckageName = context.getPackageName();

                for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                    // The config flag, which defaults to "true" when unset, chooses the process to
                    // inspect: the package's ":channel" process under the new rule, or the main
                    // package process under the old one.
                    if (appProcess.processName.equals(judge?pckageName+":channel":pckageName)) {

                        if(judge){
                            // New rule: true only when importance is exactly FOREGROUND_SERVICE
                            // and the screen is on.
                            res = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE && powerManager.isScreenOn();
                        }else {
                            // Old rule: true when importance is neither FOREGROUND_SERVICE nor
                            // BACKGROUND and the screen is on.
                            res = (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) && powerManager.isScreenOn();
                        }

                        new StringBuilder().append("judge new ").append(judge).append(" foreground:").append(res).append("===").append(appProcess.processName).toString();


                        // The first process whose name matches decides the result.
                        return res;
                    }
                }
            } catch (Throwable e) {
                // Any failure, such as iterating a null process list, is caught and leaves the
                // result false.
                e.printStackTrace();
            }

            new StringBuilder().append("judge new ").append(judge).append(" foreground:").append(res).toString();
            // Reached when no process matched or an error was caught; either way the result is
            // false.
            return res;
        }
    }



    @Override
    public void onActivityDestroyed(Activity activity) {
        // Forwards the destruction so the activity is dropped from tracking.
        ActivityStack.getInstance().onDestroyed(activity);
    }

    //发送前后台切换的本地广播
    public static void sendLifecycleBroadcast(Context context,TypeEnum typeEnum){
        // With no context there is no broadcast manager, so nothing is sent.
        if(context == null){
            return;
        }

        // The first broadcast uses the shared action and carries the direction in the PARAM_TYPE
        // extra.
        Intent intent = new Intent();
        intent.setAction(BROADCAT_LIFECYCLE_STATE_CHANGED);
        intent.putExtra(PARAM_TYPE, typeEnum.type);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // The second broadcast has no extras and encodes the direction in its action, so receivers
        // can listen for only one direction.
        Intent intentBase = new Intent();
        if(typeEnum == TypeEnum.FRORCEGROUND){
            intentBase.setAction(ACTION_IHOME_CHANGE_TO_FOREGROUND);
        }else {
            intentBase.setAction(ACTION_IHOME_CHANGE_TO_BACKGROUND);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentBase);
    }

    /**
     * Nothing is saved; all state here is static and lives as long as the process.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
