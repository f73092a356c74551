package com.taobao.wopccore.service;

import android.content.Context;

import com.taobao.wopccore.auth.model.WopcAuthInfo;

/** The user's authorization dialog as AuthDialogManager serves it. */
public interface AuthDialogHandler extends AuthHandler {

    /** Asks the user; the callback hears agree (a) or reject (b). */
    void a(Context context, WopcAuthInfo authInfo, com.taobao.wopccore.manager.AuthResultListener callback);

    /** Closes the dialogs. */
    void a();

    /** Whether the dialog still waits for the user. */
    boolean b();

    @Override
    default boolean isAuthorized() {
        return b();
    }

    @Override
    default void authorize(Context activity, WopcAuthInfo authInfo, com.taobao.wopccore.manager.AuthResultListener listener) {
        a(activity, authInfo, listener);
    }

    @Override
    default void reset() {
        a();
    }
}
