// Stand-in for the login SDK's SSO helper (com.taobao.android.SsoLoginHelper): SSO tokens cannot be checked here, so each SSO login ends with a failed login broadcast.
package com.taobao.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.model.LoginParam;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class SsoLoginHelper {

    public static void loginWithAuthCode(Activity activity, String authCode, String desKey) {
        fail(activity);
    }

    public static void loginWithSsoResult(Activity activity, Bundle bundle, ISsoRemoteParam param) {
        fail(activity);
    }

    public static void continueLogin(Activity activity, LoginParam param) {
        fail(activity);
    }

    private static void fail(Activity activity) {
        LoginBroadcastHelper.sendLoginBroadcast(activity, LoginAction.NOTIFY_LOGIN_FAILED);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("com.ali.user.sdk.login.FAIL"));
    }
}
