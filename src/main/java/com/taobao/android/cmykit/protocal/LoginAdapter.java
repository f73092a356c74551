/*
 * Implements AppRuntime on top of the app's login helper, user manager and login broadcasts. Most
 * methods are one-line pass-throughs to these helpers. isForeground combines two checks.
 * addLifecycleListener wraps the supplied listener in a verification listener and starts a forced
 * verification with it.
 */
package com.taobao.android.cmykit.protocal;

import android.content.BroadcastReceiver;
import android.text.TextUtils;

import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.HomeUserManager;
import com.taobao.homeai.utils.IdentityVerify;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import app.support.AppRuntime;
import app.support.LifecycleListener;

public class LoginAdapter implements AppRuntime {
    /**
     * Holds the wrapper from the last addLifecycleListener call; each call replaces the one
     * before.
     */
    private HomeUserManager.UserInfoListener verifyListener;

    @Override
    public String getChannelId() {
        return LoginHelper.getInstance().getUserId();
    }

    @Override
    public boolean isForeground() {
        // True only when the user id is non-empty and the user manager reports that verification
        // has been done; an empty id returns false without asking the user manager.
        return !TextUtils.isEmpty(getChannelId())
                && HomeUserManager.getInstance().checkHasVerify();
    }

    @Override
    public void addLifecycleListener(final LifecycleListener listener) {
        // The caller's onStateChanged is called when verification succeeds.
        verifyListener = new IdentityVerify.VerifyListener() {
            @Override
            public void onSuccess6() {
                listener.onStateChanged();
            }
        };
        // The cast matches the VerifyListener object created just above.
        HomeUserManager.getInstance().fouceVerify((IdentityVerify.VerifyListener) verifyListener);
    }

    @Override
    public boolean isLoggedIn() {
        return LoginHelper.getInstance().loginWithDefaults(true);
    }

    @Override
    public String getUserId() {
        return LoginHelper.getInstance().getDisplayNick();
    }

    @Override
    public void registerReceiver(BroadcastReceiver broadcastReceiver) {
        // Registers with the application context, so unregisterReceiver must be given the same
        // receiver object.
        LoginBroadcastHelper.registerLoginReceiver(AppContext2.getApplication(), broadcastReceiver);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        LoginBroadcastHelper.unregisterLoginReceiver(AppContext2.getApplication(), broadcastReceiver);
    }

    @Override
    public boolean isNetworkAvailable() {
        return LoginHelper.getInstance().isLoginDisabled();
    }

    @Override
    public String getSid() {
        return LoginHelper.getInstance().getSid();
    }
}
