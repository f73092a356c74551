package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.login.model.AliUserResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.login4android.session.ISession;

import java.util.Map;

/**
 * Stores a login answer: the account goes into the session, the shown login id into the history
 * of accounts that signed in on this device.
 */
public class LoginDataHelper {

    private static final String HISTORY = "login_history";

    public static void onLoginSuccess(LoginReturnData loginData, AliUserResponseData data, ISession session) {
        session.createSession(data.sid, data.userId, data.nick, data.ecode, data.headPicLink, data.autoLoginToken);
    }

    public static void handleHistory(LoginReturnData loginData, ISession session, AliUserResponseData data,
                                     Map<String, String> ext) {
        if (TextUtils.isEmpty(loginData.showLoginId)) {
            return;
        }
        DataProviderFactory.getApplicationContext().getSharedPreferences(HISTORY, Context.MODE_PRIVATE).edit()
                .putString(data.userId, loginData.showLoginId).apply();
    }
}
