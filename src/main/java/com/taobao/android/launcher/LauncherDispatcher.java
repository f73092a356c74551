package com.taobao.android.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * Turns the Application's and activities' events into the scheduler's lifecycle calls.
 */
public class LauncherDispatcher {

    private final LauncherManager manager;

    private boolean firstActivityCreated;

    private boolean booted;

    private boolean startedOnce;

    LauncherDispatcher(LauncherManager manager) {
        this.manager = manager;
    }

    public void onAppCreateStart(Application application) {
        manager.getComponent().onAppAttach(application);
        manager.getComponent().onLaunch();
    }

    public void onAppCreateEnd(Application application) {
        manager.getComponent().onAppCreated(application);
    }

    /**
     * The first activity of the launch, and any activity opened from a link, start their stages.
     */
    public void onActivityCreated(Activity activity) {
        if (!firstActivityCreated) {
            firstActivityCreated = true;
            manager.getComponent().onFirstActivityCreated(activity);
        }
        Intent intent = activity.getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            manager.getComponent().onSchemaWaked(activity);
        }
    }

    /**
     * Boot is finished once the first screen starts; the idle stages follow when the main
     * thread is first idle.
     */
    public void onFirstActivityStarted(Activity activity) {
        if (booted) {
            return;
        }
        booted = true;
        manager.getComponent().onBootFinished();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                manager.onIdle();
                return false;
            }
        });
    }

    /**
     * The app comes back to the foreground; the start of the launch itself does not count.
     */
    public void onActivityStarted(Activity activity) {
        if (startedOnce) {
            manager.getComponent().onForeground(activity);
        }
        startedOnce = true;
    }

    public void onActivityStopped(Activity activity) {
        manager.getComponent().onBackground(activity);
    }

    /**
     * A session was already there when the app started.
     */
    public void onLoggedIn() {
        manager.getComponent().onColdLogin();
    }

    public void onLoginSuccess() {
        manager.getComponent().onLogin();
    }

    public void onLogoutSuccess() {
        manager.getComponent().onLogout();
    }

    /**
     * The cookies of the session are set again, so the after-login jobs run again.
     */
    public void onRefreshCookiesRetry() {
        manager.getComponent().onLogin();
    }
}
