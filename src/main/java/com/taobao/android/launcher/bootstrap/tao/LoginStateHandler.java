package com.taobao.android.launcher.bootstrap.tao;

import android.app.Activity;

import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.login4android.api.Login;

/**
 * Finds out once per launch whether a session is already there, and tells its listener.
 */
public class LoginStateHandler implements LauncherRuntime.LoginStateQuery {

    public interface LoginStateListener {
        void onLoginStateChanged(boolean isLoginSuccess);
    }

    public LoginStateListener listener;

    private boolean started;

    public LoginStateHandler() {
        LauncherRuntime.sLoginStateQuery = this;
    }

    /**
     * Called on each activity created before the first start; only the first call counts.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        LauncherRuntime.sLoginState.shouldQuery = true;
    }

    /**
     * The first activity start queries the state unless the login-state task already did.
     */
    public void onActivityStarted(Activity activity) {
        if (LauncherRuntime.sLoginState.shouldQuery && !LauncherRuntime.sLoginState.queried) {
            LauncherRuntime.sLoginState.queried = true;
            query();
        }
    }

    @Override
    public void query() {
        boolean loggedIn = Login.checkSessionValid();
        LauncherRuntime.sLoginState.loggedIn = loggedIn;
        if (listener != null) {
            listener.onLoginStateChanged(loggedIn);
        }
    }
}
