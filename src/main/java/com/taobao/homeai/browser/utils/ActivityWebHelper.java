/*
 * Attaches an activity lifecycle callback that forwards the given activity's resume and pause to
 * the web view. When that activity is destroyed, the callback removes itself and destroys the web
 * view's core.
 */
package com.taobao.homeai.browser.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.homeai.browser.BrowserHybridWebView;

import java.lang.ref.WeakReference;

/**
 * Ties a web view to its activity: the web view pauses, resumes and is destroyed with it.
 */
public class ActivityWebHelper {

    public static void bindActivity(final Activity activity, BrowserHybridWebView webView) {
        // Weak, so the application-level callback does not keep the web view alive; each callback
        // checks that the web view is still there before using it.
        final WeakReference<BrowserHybridWebView> webViewRef = new WeakReference<>(webView);
        final Application application = activity.getApplication();
        // With no Application nothing is bound, and the web view must be paused and destroyed some
        // other way.
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                BrowserHybridWebView view = webViewRef.get();
                // Callbacks fire for every activity in the app, so only the bound activity is
                // matched, by identity.
                if (a == activity && view != null) {
                    view.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                BrowserHybridWebView view = webViewRef.get();
                if (a == activity && view != null) {
                    view.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) {
                    return;
                }
                // The callback is unregistered first, so it cannot fire again for a later
                // activity.
                application.unregisterActivityLifecycleCallbacks(this);
                BrowserHybridWebView view = webViewRef.get();
                if (view != null) {
                    // Skipped when the web view has already been collected.
                    view.coreDestroy();
                }
            }
        });
    }
}
