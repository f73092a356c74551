/*
 * Contract for an authorization step: query the current state, authorize with the result reported
 * to a listener, and reset.
 */
package com.taobao.wopccore.service;

import android.content.Context;

import com.taobao.wopccore.auth.model.WopcAuthInfo;
import com.taobao.wopccore.manager.AuthResultListener;

public interface AuthHandler {

    boolean isAuthorized();

    void authorize(Context activity, WopcAuthInfo authInfo, AuthResultListener listener);

    void reset();
}
