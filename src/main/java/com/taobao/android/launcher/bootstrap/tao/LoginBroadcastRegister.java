/*
 * Listens for the login SDK's broadcasts once register has been called with true, records each
 * login or logout in the shared login state, and passes the action code to the listener. The
 * listener field is read on each broadcast, so it may be set after registering; while it is null,
 * broadcasts are dropped and the login state stays as it was.
 */
package com.taobao.android.launcher.bootstrap.tao;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/**
 * Turns the login SDK's broadcasts into action codes: 1 login, 2 logout.
 */
public class LoginBroadcastRegister {

    public interface LoginActionListener {
        void onLoginAction(int action);
    }

    public LoginActionListener listener;

    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || listener == null) {
                return;
            }
            String action = intent.getAction();
            if (LoginAction.NOTIFY_LOGIN_SUCCESS.name().equals(action)) {
                // The flag is set before the listener runs, so the listener already reads the new
                // state.
                LauncherRuntime.sLoginState.loggedIn = true;
                listener.onLoginAction(1);
            } else if (LoginAction.NOTIFY_LOGOUT.name().equals(action)) {
                LauncherRuntime.sLoginState.loggedIn = false;
                listener.onLoginAction(2);
            }
        }
    };

    public LoginBroadcastRegister(LoginStateHandler stateHandler) {
        // The handler answers the launch-time query; this register only follows later changes.
    }

    /**
     * Registers the receiver once; later calls do nothing.
     */
    public void register(boolean register, Application application) {
        // Passing false neither registers nor unregisters.
        if (register && !registered) {
            registered = true;
            LoginBroadcastHelper.registerLoginReceiver(application, receiver);
        }
    }
}
