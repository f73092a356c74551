// Stand-in for the APM SDK's app state (com.taobao.application.common): the app preferences it keeps and the activity on top.
package com.taobao.application.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.tao.Globals;

import java.lang.ref.WeakReference;

public class c {

    private static AppPreferences preferences;

    private static WeakReference<Activity> topActivity;

    /** The application whose activities are followed (a test host may start a new one). */
    private static Application watched;

    /** The app preferences, such as isFirstLaunch. */
    public static synchronized AppPreferences a() {
        if (preferences == null) {
            preferences = new AppPreferences(Globals.getApplication());
        }
        watch();
        return preferences;
    }

    /** The activity resumed last and not destroyed since, or null. */
    public static Activity b() {
        watch();
        return topActivity == null ? null : topActivity.get();
    }

    private static synchronized void watch() {
        Application app = Globals.getApplication();
        if (watched == app || app == null) {
            return;
        }
        watched = app;
        topActivity = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity != null && topActivity.get() == activity) {
                    topActivity = null;
                }
            }
        });
    }
}
