// Stand-in for the login SDK facade (com.taobao.login4android.Login): signs the local account (stubs/login/local-account.properties) in through the login screen, keeps the session and sends the login broadcasts. Signed out until the user signs in.
package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProvider;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.login4android.session.SessionManager;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * init stores the app context and session and must run first. loginWithPassword and
 * loginWithSmsCode then decide the result through finishLogin, which builds a session on success
 * and broadcasts the outcome twice: through LoginBroadcastHelper and as a local broadcast.
 */
public class Login {

    public static SessionManager session;
    private static Context context;
    private static LoginEnvType envType = LoginEnvType.ONLINE;

    public static void init(Context ctx, String appKey, String version, LoginEnvType env, DataProvider provider) {
        context = ctx.getApplicationContext();
        envType = env;
        if (provider != null) {
            provider.setContext(context);
            provider.setAppkey(appKey);
            provider.setAppVersion(version);
            DataProviderFactory.setDataProvider(provider);
        }
        session = SessionManager.getInstance(context);
    }

    public static LoginEnvType getEnvType() {
        return envType;
    }

    /** Opens the login screen, or with showUI false signs the stored account in again when it has a token. */
    public static void login(boolean showUI, Bundle bundle) {
        if (context == null) {
            return;
        }
        if (!showUI) {
            // Only a stored token with an invalid session signs in again; a valid session or no
            // token sends no broadcast.
            if (!TextUtils.isEmpty(session.getLoginToken()) && !session.checkSessionValid()) {
                createSession(session.getUserId(), session.getNick(), session.getHeadPicLink());
                sendLoginResult(LoginAction.NOTIFY_LOGIN_SUCCESS, "com.ali.user.sdk.login.SUCCESS");
            }
            return;
        }
        LoginStatus.setLogining(true);
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /** Checks the typed account (name, mobile or user id) and password against the local account. */
    public static boolean loginWithPassword(String account, String password) {
        Properties p = localAccount();
        boolean ok = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)
                && (account.equals(p.getProperty("account")) || account.equals(p.getProperty("mobile")))
                && password.equals(p.getProperty("password"));
        return finishLogin(ok, p);
    }

    /** Checks the mobile number and SMS code against the local account. */
    public static boolean loginWithSmsCode(String mobile, String code) {
        Properties p = localAccount();
        boolean ok = !TextUtils.isEmpty(mobile) && mobile.equals(p.getProperty("mobile"))
                && !TextUtils.isEmpty(code) && code.equals(p.getProperty("smsCode"));
        return finishLogin(ok, p);
    }

    public static void cancelLogin() {
        LoginStatus.resetLoginFlag();
        sendLoginResult(LoginAction.NOTIFY_LOGIN_CANCEL, "com.ali.user.sdk.login.CANCEL");
    }

    private static boolean finishLogin(boolean ok, Properties p) {
        LoginStatus.resetLoginFlag();
        if (ok) {
            createSession(p.getProperty("userId"), p.getProperty("nick"), p.getProperty("headPicLink"));
            sendLoginResult(LoginAction.NOTIFY_LOGIN_SUCCESS, "com.ali.user.sdk.login.SUCCESS");
        } else {
            sendLoginResult(LoginAction.NOTIFY_LOGIN_FAILED, "com.ali.user.sdk.login.FAIL");
        }
        return ok;
    }

    private static void createSession(String userId, String nick, String headPicLink) {
        String token = session.getLoginToken();
        // Two new ids are random 32-character hex strings (UUIDs without dashes); an existing
        // login token is kept, and only a missing one gets a random UUID.
        session.createSession(UUID.randomUUID().toString().replace("-", ""), userId, nick,
                UUID.randomUUID().toString().replace("-", ""), headPicLink,
                TextUtils.isEmpty(token) ? UUID.randomUUID().toString() : token);
    }

    private static void sendLoginResult(LoginAction action, String sdkAction) {
        LoginBroadcastHelper.sendLoginBroadcast(context, action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(sdkAction));
    }

    private static Properties localAccount() {
        Properties p = new Properties();
        try (InputStream in = Login.class.getResourceAsStream("/login/local-account.properties")) {
            if (in != null) {
                p.load(new java.io.InputStreamReader(in, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    public static void logout() {
        if (session == null) {
            return;
        }
        session.clearSessionInfo();
        session.clearAutoLoginInfo();
        mtopsdk.mtop.intf.Mtop.instance(null).a(null, null, null);
        sendLoginResult(LoginAction.NOTIFY_LOGOUT, "com.ali.user.sdk.logout");
    }

    public static void refreshCookies() {
        // Cookies are only kept by the session here; nothing to refresh.
    }

    public static boolean checkSessionValid() {
        return session != null && session.checkSessionValid();
    }

    public static boolean isLoginUrl(String url) {
        return url != null && url.contains("login.htm");
    }

    public static boolean isLogoutUrl(String url) {
        return url != null && url.contains("logout.htm");
    }

    public static String getSid() {
        return session == null ? null : session.getSid();
    }

    public static String getEcode() {
        return session == null ? null : session.getEcode();
    }

    public static String getUserId() {
        return session == null ? null : session.getUserId();
    }

    public static String getNick() {
        return session == null ? null : session.getNick();
    }

    /** The signed-in account's name, which for the local account is its nick. */
    public static String getUserName() {
        return getNick();
    }

    public static String getHeadPicLink() {
        return session == null ? null : session.getHeadPicLink();
    }

    public static void applyToken(InternalTokenCallback callback) {
        if (callback == null) {
            return;
        }
        if (checkSessionValid()) {
            callback.onSucess(session.getLoginToken());
        } else {
            callback.onFail("SESSION_INVALID", "not logged in");
        }
    }
}
