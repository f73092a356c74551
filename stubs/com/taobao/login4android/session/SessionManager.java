// Stand-in for the login SDK's session store (com.taobao.login4android.session.SessionManager): the signed-in local account's sid, user id, nick and token, kept in SharedPreferences; empty until the user signs in.
package com.taobao.login4android.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SessionManager implements ISession {

    private static final String PREFS = "login4android_session";
    private static SessionManager instance;

    private final SharedPreferences prefs;

    private SessionManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public void createSession(String sid, String userId, String nick, String ecode, String headPicLink, String loginToken) {
        prefs.edit()
                .putString("sid", sid)
                .putString("userId", userId)
                .putString("nick", nick)
                .putString("ecode", ecode)
                .putString("headPicLink", headPicLink)
                .putString("loginToken", loginToken)
                .putLong("loginTime", System.currentTimeMillis())
                .apply();
    }

    public void clearSessionInfo() {
        prefs.edit().putString("oldNick", getNick()).putString("oldUserId", getUserId())
                .remove("sid").remove("ecode").remove("loginTime").apply();
    }

    public void clearAutoLoginInfo() {
        prefs.edit().remove("loginToken").apply();
    }

    public boolean checkSessionValid() {
        return !TextUtils.isEmpty(getSid()) && !TextUtils.isEmpty(getUserId());
    }

    public String getSid() {
        return prefs.getString("sid", null);
    }

    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public String getNick() {
        return prefs.getString("nick", null);
    }

    public void setNick(String nick) {
        prefs.edit().putString("nick", nick).apply();
    }

    public String getEcode() {
        return prefs.getString("ecode", null);
    }

    public String getHeadPicLink() {
        return prefs.getString("headPicLink", null);
    }

    public String getLoginToken() {
        return prefs.getString("loginToken", null);
    }

    /** The account signed in before the last clearSessionInfo. */
    public String getOldNick() {
        return prefs.getString("oldNick", null);
    }

    public String getOldUserId() {
        return prefs.getString("oldUserId", null);
    }

    public String getSessionDisastergrd() {
        return prefs.getString("sessionDisastergrd", "");
    }
}
