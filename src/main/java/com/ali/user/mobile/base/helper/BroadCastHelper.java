/*
 * Turns login outcomes into Intents and sends them only through the app's LocalBroadcastManager,
 * so only receivers in this process get them. sendLoginFailBroadcast sends two intents in turn:
 * the fixed failure action first, then the NOTIFY_LOGIN_FAILED login action through sendBroadcast.
 */
package com.ali.user.mobile.base.helper;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.Map;

/**
 * Sends the login SDK's results as local broadcasts: the login actions under their names, the
 * failure as "com.ali.user.sdk.login.FAIL" with its code and message.
 */
public class BroadCastHelper {

    public static void sendBroadcast(LoginAction action, boolean isSuccess, int code, String message,
                                     Map<String, String> params, String from) {
        // The action string is the enum constant's name, so receivers register for names such as
        // NOTIFY_LOGIN_FAILED.
        Intent intent = new Intent(action.name());
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        intent.putExtra("from", from);
        if (params != null) {
            // Each entry becomes a string extra, and a key equal to "code", "message" or "from"
            // replaces the value set above.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        sendLocalBroadCast(intent);
    }

    public static void sendLoginFailBroadcast(int code, String message) {
        Intent intent = new Intent("com.ali.user.sdk.login.FAIL");
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        sendLocalBroadCast(intent);
        sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, code, message, null, "login fail");
    }

    public static void sendLocalBroadCast(Intent intent) {
        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
    }
}
