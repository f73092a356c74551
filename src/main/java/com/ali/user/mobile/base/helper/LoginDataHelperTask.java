/*
 * Applies a login result off the main thread and then announces the outcome. onPreExecute runs
 * first on the UI thread and may announce a logout of the previous account during an account
 * switch. doInBackground parses the response, clears a session that belongs to another user,
 * stores the new session and history, and records nick and userId. onPostExecute reads those two
 * fields to choose between a local success broadcast and a fail broadcast.
 */
package com.ali.user.mobile.base.helper;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.AliUserResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.config.LoginSwitch;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LoginDataHelperTask extends AsyncTask {
    /**
     * Optional extras; a non-empty "loginType" entry overrides loginType, and the map is also
     * passed to handleHistory.
     */
    public Map<String, String> ext;
    public boolean sendBroadcast;
    public LoginReturnData loginData;
    private String nick;
    public String message;
    private String userId;
    public LoginParam loginParam;
    /**
     * Defaults to an empty string, so the auto-login check in onPostExecute only matches when ext
     * supplied that type.
     */
    public String loginType = "";

    public LoginDataHelperTask(boolean sendBroadcast, LoginReturnData loginData,
                               LoginParam loginParam, String message, Map<String, String> ext) {
        this.sendBroadcast = sendBroadcast;
        this.loginData = loginData;
        this.message = message;
        this.loginParam = loginParam;
        this.ext = ext;

    }

    @Override
    protected void onPreExecute() {
        // Only during an account switch with broadcasting enabled, this announces the old
        // account's logout using the old nick and uid still held by the session, before the new
        // login is written.
        if (LoginStatus.isFromChangeAccount() && sendBroadcast == true) {
            Map<String, String> params = new HashMap<>();
            params.put("logoutType", LoginConstants.LogoutType.CHANGE_ACCOUNT.getType());
            params.put("nick", SessionManager.getInstance(DataProviderFactory.getApplicationContext()).getOldNick());
            params.put("uid", SessionManager.getInstance(DataProviderFactory.getApplicationContext()).getOldUserId());
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT, false, 0, message, params, "before recover account");
        }
    }

    @Override
    public Void doInBackground(Object... args) {
       
        try{
            if (ext != null && !TextUtils.isEmpty(ext.get("loginType"))) {
                this.loginType = ext.get("loginType");
            }
            // A null loginData or unparsable data throws here and goes to the catch block, so nick
            // and userId stay unset.
            AliUserResponseData responseData = JSON.parseObject(loginData.data,
                AliUserResponseData.class);
            ISession session = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
            if (session != null && !TextUtils.isEmpty(session.getUserId())) {
                // An empty stored uid skips clearing; otherwise the session is cleared when the
                // uids differ, or always when the switch is on.
                if (!TextUtils.equals(session.getUserId(), responseData.userId) || LoginSwitch
                        .getSwitch("clear_session_when_autoLogin_switch",
                                "false")) {
                    // 当前session里已有登录用户但uid不一致（或开关打开）时，清除全部session信息
                    session.clearSessionInfo();
                    try {
                        Thread.sleep(100);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

            // onLoginSuccess runs before handleHistory, and both receive the same session and
            // parsed response.
            LoginDataHelper.onLoginSuccess(loginData, responseData, session);
            LoginDataHelper.handleHistory(loginData, session, responseData, ext);
            nick = responseData.nick;
            userId = responseData.userId;
            // The switch defaults to "true", so this 100 ms pause runs unless configuration turns
            // it off.
            if (LoginSwitch.getSwitch("sleepForMulProcessCookie", "true")) {
                try {
                    Thread.sleep(100);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            // Only non-empty values are added, so the tracking event may carry none, some or all
            // of username, errorCode and appName.
            Properties prop = new Properties();
            if(!TextUtils.isEmpty(loginData.showLoginId)){
                prop.setProperty("username",loginData.showLoginId);
            }
            if(!TextUtils.isEmpty(e.getMessage())){
                prop.setProperty("errorCode", e.getMessage());
            }
            if(!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey())){
                prop.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
            }
            UserTrackAdapter.sendUT("Event_LoginFail",prop);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {

        // With sendBroadcast false, no success or fail broadcast is sent.
        if (sendBroadcast) {
            // userId is non-empty only when doInBackground reached the assignment and the response
            // carried a uid.
            if (!TextUtils.isEmpty(userId)) {
                Intent intenent = new Intent("com.ali.user.sdk.login.SUCCESS");
                intenent.putExtra("nick", nick);
                intenent.putExtra("uid", userId);
                if (loginParam != null && "mergeAccount".equals(loginParam.tokenType)) {
                    intenent.putExtra("message", "mergeAccount");
                }
                // The auto-login type is forwarded only when ext supplied exactly that value.
                if (TextUtils.equals(LoginConstants.LoginSuccessType.TBLoginTypeAutoLogin.getType(),
                        loginType)) {
                    intenent.putExtra("loginType",
                            LoginConstants.LoginSuccessType.TBLoginTypeAutoLogin.getType());
                }
                if(LoginStatus.isFromChangeAccount()){
                    intenent.putExtra("loginFrom","multiAccount");
                }
                BroadCastHelper.sendLocalBroadCast(intenent);

            } else {
                // On the failure path, a fail broadcast is sent with code 711 and an empty
                // message, and the login flag is reset.
                BroadCastHelper.sendLoginFailBroadcast(711, "");
                LoginStatus.resetLoginFlag();
            }

        }
    }
}
