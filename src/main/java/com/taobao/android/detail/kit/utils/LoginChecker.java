package com.taobao.android.detail.kit.utils;

import com.taobao.homeai.beans.impl.LoginHelper;

import app.support.PageCallback;

/**
 * Runs an action for a signed-in user: at once when signed in, else after the app's sign-in succeeds
 * (a failed or cancelled sign-in drops it).
 */
public class LoginChecker {

    public interface LoginCallback {
        void onLoggedIn();
    }

    public static void check(final LoginCallback callback) {
        LoginHelper login = LoginHelper.getInstance();
        if (login.isSessionValid()) {
            callback.onLoggedIn();
            return;
        }
        login.loginWithCallback(true, new PageCallback() {
            @Override
            public void onStart() {
                callback.onLoggedIn();
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onRefresh() {
            }
        });
    }
}
