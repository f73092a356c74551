/*
 * A single shared account service that forwards the user id and login requests to LoginHelper,
 * adapting its page callback to a LoginListener.
 */
package com.taobao.homeai.beans.impl;

import app.support.LoginListener;
import app.support.PageCallback;

/**
 * 账号服务：当前用户与登录入口，登录流程交给 LoginHelper
 */
public class AccountService {

    private static final AccountService INSTANCE = new AccountService();

    public static AccountService getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return LoginHelper.getInstance().getUserId();
    }

    /**
     * 登录，成功后回调 listener
     * @param showUI 是否展示UI
     * @param listener 登录成功回调
     */
    public void login(boolean showUI, final LoginListener listener) {
        // Whether a login screen is shown depends on showUI, which is passed through unchanged.
        LoginHelper.getInstance().loginWithCallback(showUI, new PageCallback() {
            @Override
            public void onStart() {
                // LoginHelper 以 onStart 通知登录成功
                if (listener != null) {
                    // A null listener is allowed; the login still runs, but no one is notified.
                    listener.onLoginSuccess();
                }
            }

            // onStop and onRefresh do nothing, so the listener hears nothing unless onStart fires.
            @Override
            public void onStop() {
            }

            @Override
            public void onRefresh() {
            }
        });
    }
}
