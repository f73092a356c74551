/*
 * Wraps the login library behind one shared instance. init picks the login environment from the
 * package environment, installs a custom login appearance, initializes the library, registers
 * receivers in the main process only, and starts a login that does not navigate. Login requests go
 * through loginInternal, which either opens the login page at once through loginSecondPage or, if
 * a token exists shortly after init, defers it 2.5 seconds through the main-looper handler. Login
 * broadcasts run the stored callback once and re-send the outcome locally. A security status,
 * filtered through a user-id white list, drives the forbidden checks and the avatar placeholder.
 */
package com.taobao.homeai.beans.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.HomeConfig;
import com.taobao.homeai.LoginInitConfig;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.foundation.utils.TrackUtil;
import com.taobao.homeai.fragment.DialogHelper;
import com.taobao.homeai.fragment.LoginCustomFragment;
import com.taobao.homeai.fragment.LoginMobileFragment;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.utils.ProcessUtil;
import com.taobao.homeai.utils.StatsReporter;
import com.taobao.homeai.utils.TaskRunner;
import com.taobao.homeai.utils.WhiteListManager;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.login4android.scan.QrScanActivity;
import com.taobao.login4android.session.SessionManager;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import tb.AppContextProvider;
import tb.LoginCallback;
import tb.StateListener;
import tb.StateManager;

/**
 * 自定义登录接口的封装
 */
public class IHomeLogin {
    /**
     * The login receiver sends these three actions through LocalBroadcastManager, each with the
     * extra goSelectInterest set to false.
     */
    public static final String IHOME_LOGIN_SUCCESS_ACTION = "ihome.login.success.action";
    public static final String IHOME_LOGIN_CANCEL_ACTION = "ihome.login.cancel.action";
    public static final String IHOME_LOGIN_FAIL_ACTION = "ihome.login.fail.action";
    public static boolean initialized = false;
    /**
     * Key under which the forbid-status listener is registered, and under which the updated status
     * is published again with updateForbidStatusAction.
     */
    public static String contextKey = "context";
    public static String updateForbidStatusAction = "updateUserForbidStatus";
    public static String getUserInfoSuccessAction = "GET_IHOME_USER_INFO_SUCCESS";

    public enum UserStatus {
        NORMAL, FORBIDDENWORD, FROZEN, BLACK, FORBIDDENALL, DESTORYED;

        /**
         * Codes 1 to 5 map in declaration order, so for them the result's ordinal equals the code;
         * any other value, including 0 and negatives, gives NORMAL. For example, toStatus(4) is
         * FORBIDDENALL with ordinal 4, which is the value isForbiddenAll and getAvatarUrl compare
         * securityStatus against.
         */
        public static UserStatus toStatus(int i) {
            switch (i) {
                case 1:
                    return FORBIDDENWORD;
                case 2:
                    return FROZEN;
                case 3:
                    return BLACK;
                case 4:
                    return FORBIDDENALL;
                case 5:
                    return DESTORYED;
                default:
                    return NORMAL;
            }
        }
    }
    /**
     * Static and set only once, by the first init call (while it is still 0); loginInternal
     * measures its 10-second window from this moment.
     */
    private static long lastLoginTime;
    private final String loginUrl = HomeConfig.getUrl("/login");
    private String userNick;
    private String avatarUrl;
    private boolean loginFlag;

    /**
     * The pending login callback. The receiver calls at most one of onSuccess, onFail or onCancel
     * and then nulls it, so a repeated broadcast does not call it again; a new request replaces
     * one that has not been answered.
     */
    private LoginCallback callback = null;
    public boolean loginEnabled = false;
    public boolean autoShowLogin = true;
    /**
     * Holds a UserStatus ordinal code; 0 (NORMAL) until set, and logout sets it to -1, which
     * matches no status.
     */
    private int securityStatus;
    /**
     * secondPageFlag and pendingBundle are kept here so the delayed handler message can replay the
     * deferred request with them.
     */
    private boolean secondPageFlag = false;
    private Bundle pendingBundle = null;
    private boolean loginPending = false;
    /**
     * Guards against handling a success broadcast twice; cleared by registerReceivers,
     * loginInternal and logout so the next success is handled.
     */
    private boolean loggedIn = false;

    private static String logTag = "IHomeLogin";
    private static String forbidStatusKey = "userForbidStatus";

    /**
     * Runs on the main looper. Message 1 is the delayed continuation scheduled by loginInternal.
     * It replays the stored callback, flag and bundle with isNav true.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                //延迟后继续登录
                loginSecondPage(true, pendingBundle, callback, secondPageFlag);
            }
        }
    };

    /**
     * Stores the callback and flag first so the receiver can answer the request. An invalid
     * session only raises an alarm and does not stop the login. Always returns true.
     */
    private boolean loginSecondPage(boolean isNav, final Bundle loginBundle, LoginCallback callback, boolean showFlag) {
        TLog.loge(logTag,"login:secondPage");
        this.callback = callback;
        this.secondPageFlag = showFlag;
        if (!isSessionValid())
            AlarmUtil.commitXflushAlarm("IHome_Login_Session_Invalid", "登录态失效", null);
        if(isNav){
            Bundle bundle = loginBundle;
            // popLayerLogin is added only when the caller passed no bundle; a bundle the caller
            // supplied is passed on unchanged.
            if(HomeConfig.popLayerLogin){
                if(bundle == null){
                    bundle = new Bundle();
                    bundle.putBoolean("popLayerLogin",true);
                }
            }
            Nav.from(AppContext.getContext()).withExtras(bundle).toUri(loginUrl);
        }else{
            Bundle bundle = loginBundle;
            if(bundle == null){
                bundle = new Bundle();
            }
            // isNav is false on this branch, and the library always gets a non-null bundle.
            Login.login(isNav, bundle);
        }
        return true;
    }

    /**
     * The value carried by the update is only logged. The task reads the singleton's current
     * securityStatus on the TaskRunner and publishes that value under updateForbidStatusAction.
     */
    private StateListener forbidStatusListener = new StateListener() {
        @Override
        public void onStateUpdate(String key, Object value) {
            TLog.loge(logTag, "onStateUpdate: key: " + key + " value:" + value);
            if (forbidStatusKey.equals(key)) {
                TaskRunner.getInstance().execute(new TaskRunner.Task() {
                    @Override
                    public void run() {
                        TLog.loge(logTag, "updateState: " + IHomeLogin.getInstance().securityStatus);
                        StateManager.getInstance().setState(contextKey, updateForbidStatusAction, IHomeLogin.getInstance().securityStatus);

                    }
                });
            }
        }
    };


    /**
     * The holder's static field is created when the holder class is first loaded, which happens on
     * the first getInstance call.
     */
    public static IHomeLogin getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        private static IHomeLogin instance = new IHomeLogin();

        public static IHomeLogin getInstance() {
            return instance;
        }
    }

    /**
     * Order matters here: appearance extensions are set before Login.init, and receivers are
     * registered before the first login so its broadcast can be caught. Errors from Login.init are
     * only logged, so the rest still runs and true is always returned.
     */
    public boolean init() {
        if (lastLoginTime <= 0) {
            lastLoginTime = System.currentTimeMillis();
        }
        LoginEnvType loginType;
        AppPackageInfo.Env env = AppPackageInfo.getEnv();
        // PRODUCT maps to ONLINE, STAGE to PRE, TEST and TEST_2 to DEV; any other environment
        // falls back to ONLINE.
        if (env == AppPackageInfo.Env.PRODUCT) {
            loginType = LoginEnvType.ONLINE;
        } else if (env == AppPackageInfo.Env.STAGE) {
            loginType = LoginEnvType.PRE;
        } else if (env == AppPackageInfo.Env.TEST || env == AppPackageInfo.Env.TEST_2)
            loginType = LoginEnvType.DEV;
        else {
            loginType = LoginEnvType.ONLINE;
        }
        // Hides the register entry, back button, help and country module, keeps the toolbar, and
        // replaces the login, mobile-login and dialog classes with the app's own.
        LoginApprearanceExtensions customLoginAppearance = new LoginApprearanceExtensions() {
            @Override
            public boolean needRegister() {
                return false;
            }

            @Override
            public boolean needLoginBackButton() {
                return false;
            }

            @Override
            public boolean needHelp() {
                return false;
            }

            @Override
            public boolean needCountryModule() {
                return false;
            }

            @Override
            public boolean isNeedToolbar() {
                return true;
            }
        };
        customLoginAppearance.setFullyCustomizeLoginFragment(LoginCustomFragment.class);
        customLoginAppearance.setFullyCustomizeMobileLoginFragment(LoginMobileFragment.class);
        customLoginAppearance.setDialogHelper(DialogHelper.class);
        customLoginAppearance.setNeedHelp(false);
        AliUserLogin.setLoginAppreanceExtions(customLoginAppearance);

        try {
            Login.init(AppContext.getContext(), AppPackageInfo.getTtid(), AppPackageInfo.getAppVersion(), loginType, new LoginInitConfig());
        } catch (Throwable e) {
            Log.e(logTag, String.valueOf(e.getLocalizedMessage()));
        }
        // Only the main process registers receivers, so callbacks and local re-broadcasts happen
        // only there.
        if (ProcessUtil.isMainProcess())
            registerReceivers();
        // isNav is false, so loginInternal goes straight to loginSecondPage, which calls
        // Login.login(false, new Bundle()).
        getInstance().loginWithDefaults(false);
        TLog.loge("IHomeLogin","IHomeLogin inited");
        return true;
    }

    private void registerReceivers() {
        loggedIn = false;
        IntentFilter scanFilter = new IntentFilter();
        scanFilter.addAction("com.taobao.taobao.scancode.login.CheckerBroadcast");
        // Forwards the broadcast's url extra to QrScanActivity as key_scanParam. NEW_TASK is
        // needed because the receiving context may not be an Activity; any failure to start it is
        // ignored.
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context == null || intent == null) {
                    return;
                }
                try {
                    String scanParam = intent.getStringExtra("url");
                    Intent qrIntent = new Intent(context, QrScanActivity.class);
                    qrIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    qrIntent.putExtra("key_scanParam", scanParam);
                    context.startActivity(qrIntent);

                } catch (Throwable e) {
                    //ignore
                }

            }
        }, scanFilter);

        BroadcastReceiver loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null)
                    return;

                // Broadcasts tagged with the name of a different process are dropped here.
                if (!getInstance().isValidProcess(intent))
                    return;
                // An accepted broadcast means the outcome is known, so any login still waiting on
                // the handler's delay is cancelled.
                handler.removeMessages(1);
                LoginAction action = LoginAction.valueOf(intent.getAction());
                if (action != null)
                    switch (action.ordinal()) {
                        case 0: //登录成功
                            if (!loggedIn) {//不存在重复登录的问题
                                TLog.loge(logTag, "LOGIN SUC " + intent.toString());
                                loggedIn = true;
                                // The session id, user id and the session's extra value are
                                // registered with the RPC service before the callback runs and the
                                // success broadcast is sent.
                                RpcService rpcService = (RpcService) ServiceFactory.getService(RpcService.class);
                                rpcService.registerSessionInfo(Login.session.getSid(), Login.session.getUserId(), Login.session.getSessionDisastergrd());
                                TLog.loge(logTag, "registerSessionInfo" + " uid:" + Login.session.getUserId());
                                if (callback != null) {
                                    callback.onSuccess();
                                    callback = null;
                                }
                                Intent loginIntent = new Intent(IHOME_LOGIN_SUCCESS_ACTION);
                                loginIntent.putExtra("goSelectInterest", false);
                                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(loginIntent);
                            }
                            break;
                        case 1: //登录失败
                            if (callback != null) {
                                callback.onFail();
                                callback = null;
                            }
                            Intent loginFailIntent = new Intent(IHOME_LOGIN_FAIL_ACTION);
                            loginFailIntent.putExtra("goSelectInterest", false);
                            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(loginFailIntent);
                            break;
                        case 2: //取消登录
                            if (callback != null) {
                                callback.onCancel();
                                callback = null;
                            }
                            Intent loginCancelIntent = new Intent(IHOME_LOGIN_CANCEL_ACTION);
                            loginCancelIntent.putExtra("goSelectInterest", false);
                            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(loginCancelIntent);
                            break;
                        // The logout branch returns to the home page and clears the nick and
                        // avatar; an empty avatar makes getAvatarUrl pick a placeholder again. The
                        // callback is left untouched.
                        case 4: //退出登录
                            TLog.loge("IhomeLogin", "logout success");
                            openHomepage();
                            setUserNick("");
                            setAvatarUrl("");
                            break;
                    }
            }
        };
        registerLoginReceiver(loginReceiver);
        StateManager.getInstance().registerListener(contextKey, forbidStatusKey, forbidStatusListener);
    }

    /**
     * 拉起淘宝登录
     *
     * @param extraParam 额外参数，默认为null
     */
    public boolean login(Bundle extraParam) {
        // Skips loginInternal: no callback is stored, there is no delay, and loggedIn is not
        // reset. The library's login flag is reset before navigating to login.
        if (extraParam == null)
            extraParam = new Bundle();
        LoginStatus.resetLoginFlag();
        Login.login(true, extraParam);
        return true;
    }

    /**
     * CLEAR_TOP brings an existing home page instance to the top. With no top activity it starts
     * from the application context, which needs NEW_TASK.
     */
    private void openHomepage() {
        Activity topActivity = IHomeAppEnv.getInstance().getTopActivity();
        Intent navIntent = new Intent(Intent.ACTION_VIEW);
        navIntent.setPackage(AppContextProvider.getInstance().getPackageName());
        navIntent.setData(Uri.parse(IHomeAppEnv.getInstance().getHomepageUrl()));
        navIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(topActivity != null){
            topActivity.startActivity(navIntent);
        }else{
            navIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextProvider.getInstance().startActivity(navIntent);
        }
    }


    /**
     * loginWithDefaults and loginWithCallback pass showFlag false through loginWithBundle;
     * loginWithCallbackFlag passes its flag directly.
     */
    public boolean loginWithDefaults(boolean isNav) {
        return loginWithBundle(isNav, null, null);
    }

    public boolean loginWithCallback(boolean isNav, LoginCallback loginCallback) {
        return loginWithBundle(isNav, null, loginCallback);
    }
    public boolean loginWithCallbackFlag(boolean isNav, LoginCallback loginCallback,boolean flag) {
        return loginInternal(isNav, null, loginCallback,flag);
    }

    public boolean loginWithBundle(boolean isNav, final Bundle loginBundle, LoginCallback callback) {
        return loginInternal(isNav, loginBundle, callback, false);
    }

    /**
     * Opens the login page at once when isNav is false, the session is valid, there is no stored
     * token, or at least 10 s have passed since lastLoginTime (abs covers a clock set back).
     * Otherwise the request is deferred. Example: init at t=0, token present, session invalid, a
     * nav request at t=4 s opens the page at t=6.5 s, but the same request at t=12 s opens it
     * immediately. Always returns true.
     */
    public boolean loginInternal(final boolean isNav, final Bundle loginBundle, final LoginCallback callback, final boolean showFlag) {
        loggedIn = false;
        if(!isNav || isSessionValid() || TextUtils.isEmpty(SessionManager.getInstance(AppContext.getContext()).getLoginToken()) || Math.abs(System.currentTimeMillis()-lastLoginTime)>=1000*10L){
            loginSecondPage(isNav,loginBundle,callback,showFlag);
        }else{
            //初始化后10秒内且已有登录token时，延迟2.5秒再打开登录页
            this.handler.removeMessages(1);
            this.callback = callback;
            this.secondPageFlag = showFlag;
            this.pendingBundle = loginBundle;
            // The handler reads the fields only when the message fires, and the removal above
            // keeps at most one message pending, so a later call within the delay replaces the
            // earlier request.
            handler.sendMessageDelayed(handler.obtainMessage(1), 2500);
        }

        return true;
    }

    /**
     * SocialType is ignored; both deprecated forms only forward to loginInternal.
     */
    @Deprecated
    public boolean loginDeprecated(final boolean isNav, boolean SocialType, final Bundle loginBundle, LoginCallback callback) {
        return loginDeprecatedWithFlag(isNav, SocialType, loginBundle, callback, false);
    }
    @Deprecated
    public boolean loginDeprecatedWithFlag(final boolean isNav, boolean SocialType, final Bundle loginBundle, LoginCallback callback, final boolean flag) {
        return loginInternal(isNav, loginBundle, callback, flag);
    }

    public void refreshCookies() {
        Login.refreshCookies();
    }


    /**
     * Also sets a tracked verifyInvitation value to false and cancels a deferred login. The nick
     * and avatar are cleared later, by the logout broadcast.
     */
    public boolean logout() {
        loggedIn = false;
        TrackUtil.saveValue("ihomeHP","verifyInvitation","false");
        securityStatus = -1;
        Login.logout();
        handler.removeMessages(1);
        return true;
    }

    public boolean isSessionValid() {
        return Login.checkSessionValid();
    }

    public boolean isLoginUrl(String url) {
        return Login.isLoginUrl(url);
    }

    public boolean isLogoutUrl(String url) {
        return Login.isLogoutUrl(url);
    }

    public String getSid() {
        return Login.getSid();
    }

    public String getEcode() {
        return Login.getEcode();
    }

    public String getUserId() {
        return Login.getUserId();
    }

    public String getUserNick() {
        return userNick;
    }


    /**
     * Fills an empty avatar with one of two fixed placeholder paths, chosen by the raw
     * securityStatus without the white-list check. The choice is cached, so a later status change
     * does not switch it until the avatar is cleared.
     */
    public String getAvatarUrl() {
        if(TextUtils.isEmpty(avatarUrl)){
            if(securityStatus == UserStatus.FORBIDDENALL.ordinal()){
                avatarUrl = "//cdn.example/images/avatar-forbidden.png";
            }else{
                avatarUrl = "//cdn.example/images/avatar-default.png";
            }
        }
        return avatarUrl;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    /**
     * White-listed users report NORMAL (0); otherwise the raw code is returned, which is -1 after
     * logout.
     */
    public int getSecurityStatus() {
        if (isInWhiteList())
            return UserStatus.NORMAL.ordinal();
        return securityStatus;
    }

    /**
     * Stores the code without publishing it to StateManager, then reports login state, the code
     * and white-list membership as string statistics.
     */
    public void setSecurityStatus(int status) {
        this.securityStatus = status;

        Map<String, String> otherParams = new HashMap<>();
        boolean inWhiteList = isInWhiteList();
        otherParams.put("isLogin", String.valueOf(isSessionValid()));
        otherParams.put("opSecStatus", String.valueOf(status));
        otherParams.put("inWhiteList", String.valueOf(inWhiteList));
        StatsReporter.report(logTag,"operationSecurityStatus",otherParams);
    }

    /**
     * Returns false when the session is invalid or the list is null or empty; otherwise the user
     * id must equal an entry exactly.
     */
    private boolean isInWhiteList() {
        if (!isSessionValid())
            return false;
        String userId = getUserId();
        String[] whiteLists = WhiteListManager.getInstance().getWhiteList();
        if (whiteLists != null && whiteLists.length > 0) {
            for (String whiteItem : whiteLists) {
                if (userId.equals(whiteItem))
                    return true;
            }
        }
        return false;
    }

    /**
     * Example: a status of 4 (FORBIDDENALL) for a user not on the white list gives true; a
     * white-listed user is never forbidden.
     */
    public boolean isForbiddenAll() {
        if(isInWhiteList()){
            return false;
        }
        return securityStatus == UserStatus.FORBIDDENALL.ordinal();
    }

    public String getNick() {
        return Login.getNick();
    }

    public String getHeadPicUrl() {
        return Login.getHeadPicLink();
    }

    public void applyToken(InternalTokenCallback tokenCallback) {
        Login.applyToken(tokenCallback);
    }

    /**
     * Registers with the application context; registerReceivers uses this for the main login
     * receiver.
     */
    public void registerLoginReceiver(BroadcastReceiver receiver) {
        LoginBroadcastHelper.registerLoginReceiver(AppContext.getContext(), receiver);
    }

    public void unregisterLoginReceiver(BroadcastReceiver receiver) {
        LoginBroadcastHelper.unregisterLoginReceiver(AppContext.getContext(), receiver);
    }

    /**
     * Accepts the intent when it names no process, when the current process name cannot be found,
     * or when the names match ignoring case; an intent naming any other process is rejected.
     */
    public boolean isValidProcess(@NonNull Intent intent) {
        if (TextUtils.isEmpty(intent.getStringExtra("PROCESS_NAME")))
            return true;

        if (ProcessUtil.getProcessName(AppContext.getContext()) == null ||
                ProcessUtil.getProcessName(AppContext.getContext()).equalsIgnoreCase(intent.getStringExtra("PROCESS_NAME")))
            return true;
        else
            return false;
    }

}
