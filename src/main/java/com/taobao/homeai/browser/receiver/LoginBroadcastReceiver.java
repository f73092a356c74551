/*
 * Each registration pairs one receiver with one web page. The receiver is registered for login
 * broadcasts on the application context, and an activity lifecycle callback unregisters it when
 * that exact activity is destroyed. On a login-success broadcast, the page loads its given URL or
 * reloads itself. The web view is held weakly, so the receiver does not keep it alive after the
 * page is gone.
 */
package com.taobao.homeai.browser.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.homeai.browser.BrowserHybridWebView;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.lang.ref.WeakReference;

/**
 * Reloads a web page after the user logs in from it, so the page sees the new session. The
 * receiver is dropped when the page's activity is destroyed.
 */
public class LoginBroadcastReceiver extends BroadcastReceiver {

    /**
     * Weak, because the receiver lives on the application context and could otherwise outlive the
     * page's activity and keep its web view in memory.
     */
    private final WeakReference<BrowserHybridWebView> webViewRef;
    private final String reloadUrl;

    private LoginBroadcastReceiver(BrowserHybridWebView webView, String reloadUrl) {
        this.webViewRef = new WeakReference<>(webView);
        this.reloadUrl = reloadUrl;
    }

    /**
     * After a login the page loads reloadUrl, or reloads itself when reloadUrl is null. The
     * request code names the page's login request; one receiver serves each page.
     */
    public static void register(final Activity activity, BrowserHybridWebView webView, String reloadUrl, int requestCode) {
        final LoginBroadcastReceiver receiver = new LoginBroadcastReceiver(webView, reloadUrl);
        // The application context is used both to register and to unregister, so both calls name
        // the same context.
        final Context appContext = activity.getApplicationContext();
        LoginBroadcastHelper.registerLoginReceiver(appContext, receiver);
        final Application application = activity.getApplication();
        // Without an Application no lifecycle callback can be set up, and the method returns with
        // the receiver still registered.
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
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Activities are matched by identity, so destroying any other activity leaves this
                // receiver in place.
                if (a == activity) {
                    // The callback removes itself too; otherwise it would stay on the Application
                    // for the life of the process.
                    application.unregisterActivityLifecycleCallbacks(this);
                    LoginBroadcastHelper.unregisterLoginReceiver(appContext, receiver);
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        LoginAction action;
        try {
            // The action string is mapped to the LoginAction constant of the same name; valueOf
            // throws IllegalArgumentException for any other string, and such broadcasts are
            // ignored.
            action = LoginAction.valueOf(intent.getAction());
        } catch (IllegalArgumentException e) {
            return;
        }
        BrowserHybridWebView webView = webViewRef.get();
        // Only the login-success action acts, and only while the web view is still alive.
        if (action != LoginAction.NOTIFY_LOGIN_SUCCESS || webView == null) {
            return;
        }
        // An empty URL is treated the same as null, so the current page reloads.
        if (TextUtils.isEmpty(reloadUrl)) {
            webView.reload();
        } else {
            webView.loadUrl(reloadUrl);
        }
    }
}
