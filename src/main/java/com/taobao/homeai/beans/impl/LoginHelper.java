/*
 * Wraps the login library behind one process-wide helper: it sets up the library, shows or runs
 * login, relays login results to a page callback, and caches nick, alias and account. The init
 * method must run first. It sets the login environment and screens, starts a silent login, and in
 * the main process registers the receivers that drive the rest of the flow. Each login entry point
 * ends in loginWithSessionCheck. That method either opens the login page right away or holds the
 * request on a main-thread handler for 2.5 seconds. A login broadcast arriving in that window
 * cancels the held request. The callback, the force flag, the held extras and the success flag are
 * shared mutable state, written by the entry points and read by the receivers and the handler.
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
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.LoginProvider;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.fragment.DialogHelperImpl;
import com.taobao.homeai.fragment.LoginCustomFragment;
import com.taobao.homeai.fragment.LoginMobileFragment;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.utils.HomeUserManager;
import com.taobao.homeai.utils.ProcessUtils2;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.login4android.scan.QrScanActivity;
import com.taobao.login4android.session.SessionManager;
import com.taobao.tao.log.TLog;

import app.support.AppContextProvider;
import app.support.PageCallback;

public class LoginHelper {


    private String nick;

    private final String loginUrl = AppConfig.buildUrl("/login");
    public static String contextKey = "context";

    /**
     * Receives at most one result per login: each branch that reports to it sets it back to null.
     * Success calls onStart, failure calls onStop and cancel calls onRefresh.
     */
    private PageCallback loginCallback = null;
    public static final String IHOME_LOGIN_SUCCESS_ACTION = "ihome.login.success.action";
    public static final String IHOME_LOGIN_CANCEL_ACTION = "ihome.login.cancel.action";
    public static final String IHOME_LOGIN_FAIL_ACTION = "ihome.login.fail.action";

    public static String updateUserForbidStatusAction = "updateUserForbidStatus";
    public static String getUserInfoSuccessAction = "GET_IHOME_USER_INFO_SUCCESS";

    public static boolean userForbidden = false;

    public boolean isLoginDisabled() {
        return false;
    }

    public static class InstanceHolder {
        /**
         * Built eagerly when the holder class is first loaded, so every getInstance call returns
         * this one object.
         */
        private static LoginHelper instance = new LoginHelper();

        public static LoginHelper getInstance() {
            return instance;
        }
    }

    private static String logTag = "IHomeLogin";

    /**
     * Static and set only by the first init call. Later calls keep the first time.
     * loginWithSessionCheck measures its 10 second window from this value.
     */
    private static long loginStartTime=0;

    public static String getLogTag() {
        return logTag;
    }

    private static String forbidStatusKey = "userForbidStatus";




    public static LoginHelper getInstance() {
        return LoginHelper.InstanceHolder.getInstance();
    }

    public boolean loginInProgress = false;

    /**
     * The environment defaults to ONLINE, so any build environment not matched below also logs in
     * online.
     */
    public boolean init() {
        if(loginStartTime<=0) {
            loginStartTime = System.currentTimeMillis();
        }
        LoginEnvType loginEnvType = LoginEnvType.ONLINE;
        AppPackageInfo.Env env = AppPackageInfo.a();
        if (env == AppPackageInfo.Env.PRODUCT) {
            loginEnvType = LoginEnvType.ONLINE;
        } else if (env == AppPackageInfo.Env.STAGE) {
            loginEnvType = LoginEnvType.PRE;
        } else if (env == AppPackageInfo.Env.TEST || env == AppPackageInfo.Env.TEST_2) {
            loginEnvType = LoginEnvType.DEV;
        }
        // These screen options and fragment classes are handed to the login library before
        // Login.init, so that its screens are built with them.
        LoginApprearanceExtensions impl = new LoginApprearanceExtensions() {
            @Override
            public boolean needHelp() {
                return false;
            }

            @Override
            public boolean isNeedToolbar() {
                return true;
            }

            @Override
            public boolean needLoginBackButton() {
                return false;
            }

            @Override
            public boolean needCountryModule() {
                return false;
            }

            @Override
            public boolean needRegister() {
                return false;
            }
        };
        impl.setFullyCustomizeLoginFragment(LoginCustomFragment.class);
        impl.setFullyCustomizeMobileLoginFragment(LoginMobileFragment.class);
        impl.setDialogHelper(DialogHelperImpl.class);
        impl.setNeedHelp(false);
        AliUserLogin.setLoginAppreanceExtions(impl);
        try {
            Log.e(logTag,"Login.init start.");
            // Any failure here is only logged. init goes on to register receivers and try a silent
            // login, and it still returns true.
            Login.init(AppContext2.getApplication(), AppPackageInfo.b(), AppPackageInfo.e(), loginEnvType, new LoginProvider());
            Log.e(logTag,"Login.init end.");
        } catch (Throwable e) {
            Log.e(logTag,String.valueOf(e.getLocalizedMessage()));
        }
        // The receivers are registered only in the main process. In other processes no broadcast
        // updates the callback or the success flag.
        if (ProcessUtils2.isMainProcess()) {
            Log.e(logTag,"initForMainProcessorExt start.");
            // 注册回调
            registerLoginReceivers();
            Log.e(logTag,"initForMainProcessorExt end.");
        }
        Log.e(logTag,"IHomeLogin.login start.");
        // showUI is false, so loginWithSessionCheck passes the request straight through and
        // Login.login runs with no page and with empty extras.
        LoginHelper.getInstance().loginWithDefaults(false);
        Log.e(logTag,"IHomeLogin.login end.");
        TLog.loge("IHomeLogin","IHomeLogin inited");
        return true;
    }

    private void registerLoginReceivers() {
        // Cleared so that the first success broadcast after registration is handled.
        loginSucceeded = false;
        IntentFilter mFilterMJ = new IntentFilter();
        // A scan-code broadcast opens QrScanActivity with the broadcast's url as its scan
        // parameter. NEW_TASK is added because the receiving context need not be an activity. Any
        // error while starting the activity is dropped.
        mFilterMJ.addAction("com.taobao.taobao.scancode.login.CheckerBroadcast");
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (context != null && intent != null) {
                        String url = intent.getStringExtra("url");
                        Intent intentt = new Intent(context, QrScanActivity.class);
                        intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentt.putExtra("key_scanParam", url);
                        context.startActivity(intentt);
                    }
                } catch (Throwable e) {
                }
            }
        }, mFilterMJ);
        registerLoginReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null){
                    return;
                }
                // Broadcasts tagged for another process are ignored, so one login result is not
                // handled once per process.
                if(!LoginHelper.getInstance().isCurrentProcessIntent(intent)){
                    return;
                }
                // Any login broadcast from this process, logout included, removes a login request
                // that loginWithSessionCheck is still holding, so a result that arrives in the 2.5
                // second window stops the held login page from opening.
                timeoutHandler.removeMessages(1);
                LoginAction action = LoginAction.valueOf(intent.getAction());
                if(action != null){
                    switch (action){
                        case NOTIFY_LOGIN_SUCCESS:{
                            // Repeated success broadcasts are ignored until the flag is cleared by
                            // logout, a logout broadcast or the next loginWithSessionCheck.
                            if(!loginSucceeded) {
                                TLog.loge(getLogTag(),"LOGIN SUC "+ intent.toString()+"===="+Thread.currentThread().getName());
                                loginSucceeded = true;
                                // The session id, user id and session flag are handed to the RPC
                                // service before the user info request in startLoginFlow is made.
                                ServiceFactory.getService(RpcService.class).registerSessionInfo(Login.session.getSid(), Login.session.getUserId(), Login.session.getSessionDisastergrd());
                                startLoginFlow();
                            }
                        }
                        break;
                        case NOTIFY_LOGIN_FAILED:
                            if(loginCallback != null) {
                                loginCallback.onStop();
                                loginCallback = null;
                            }
                        break;
                        case NOTIFY_LOGIN_CANCEL:
                            if(loginCallback != null) {
                                loginCallback.onRefresh();
                                loginCallback = null;
                            }
                        break;
                        case NOTIFY_LOGOUT:
                            TLog.loge("IhomeLogin","logout success");
                            // On logout the app returns to the home page, and the nick and alias
                            // caches are emptied. setNick also clears the nick held by the login
                            // session.
                            loginSucceeded = false;
                            openHomePage();
                            setNick("");
                            setCachedAlias("");

                        break;
                    }
                }
            }
        });
    }

    /**
     * 登录。
     *
     * @param bundle 参数
     */
    public boolean login(Bundle bundle) {
        // Login.login always gets a non-null Bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Calls Login.login with the UI on, right away. Unlike the other entry points, it is never
        // held back and it does not touch the stored callback.
        LoginStatus.resetLoginFlag();
        Login.login(true, bundle);
        return true;
    }

    /**
     * 打开首页。
     */
    private void openHomePage() {
        // If there is no top activity, the intent is started from the app context. That needs
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP is set in both cases.
        Activity currentActivity = IHomeAppEnv.getInstance().getTopActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(AppContextProvider.getContext().getPackageName());

        intent.setData(Uri.parse(IHomeAppEnv.getInstance().getHomepageUrl()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (currentActivity != null) {
            currentActivity.startActivity(intent);
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextProvider.getContext().startActivity(intent);
        }
    }

    /**
     * Runs on the main looper, so the held login is sent on the main thread whichever thread
     * queued it.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the held-back login request. It uses the callback, flag and extras
            // stored when it was queued.
            if(msg.what==1){
                loginSecondPage(true,pendingExtras,loginCallback,forceSecondPage);
            }
        }
    };

    /**
     * 是否登录处理成功，避免被重复响应，使用内部参数控制
     */
    private boolean loginSucceeded = false;

    /**
     * Both outcomes of the user info fetch send the same success broadcast and call onStart, so a
     * failed fetch still counts as a completed login. Hot cities are reloaded whatever the fetch
     * result.
     */
    private void startLoginFlow() {
        HomeUserManager.UserInfoListener listener = new HomeUserManager.UserInfoListener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(LoginHelper.IHOME_LOGIN_SUCCESS_ACTION);
                intent.putExtra("goSelectInterest", false);
                LocalBroadcastManager.getInstance(AppContext2.getApplication()).sendBroadcast(intent);
                if(loginCallback != null) {
                    loginCallback.onStart();
                    loginCallback = null;
                }
            }

            @Override
            public void onError(String errorMsg) {
                Intent intent = new Intent(LoginHelper.IHOME_LOGIN_SUCCESS_ACTION);
                intent.putExtra("goSelectInterest", false);
                LocalBroadcastManager.getInstance(AppContext2.getApplication()).sendBroadcast(intent);
                if(loginCallback != null) {
                    loginCallback.onStart();
                    loginCallback = null;
                }
            }
        };
        HomeUserManager.getInstance().fetchUserInfo(listener);
        HomeUserManager.getInstance().reloadHotCity();

    }

    /**
     * 登录，如果成功后跳转默认页面
     * @param showUI 是否展示UI
     */
    public boolean loginWithDefaults(boolean showUI){
        return  loginWithBundle(showUI,null,null);
    }

    /**
     * 登录，使用回调
     * @param showUI 是否展示UI
     * @param callback 回调使用
     */
    public boolean loginWithCallback(boolean showUI, PageCallback callback) {
        return loginWithBundle(showUI, null, callback);
    }
    /**
     * 登录
     * @param showUI 是否展示UI
     * @param callback 回调使用
     * @param forceSecondPage 是否强制使用二方面板
     */
    public boolean loginWithCallbackFlag(boolean showUI, PageCallback callback, boolean forceSecondPage) {
        // The flag asks for the second-party panel. It is stored with the callback and only read
        // back by the handler, so loginSecondPage can see it.
        return loginWithSessionCheck(showUI, null, callback, forceSecondPage);
    }
    /**
     * 登录
     * @param showUI 是否展示UI
     * @param bundle 参数
     * @param callback 回调
     * @return 是否成功
     */
    public boolean loginWithBundle(boolean showUI,Bundle bundle, PageCallback callback) {
       return loginWithSessionCheck(showUI,bundle,callback,false);
    }
    private boolean forceSecondPage = false;
    private Bundle pendingExtras = null;
    private boolean logoutPending = false;

    /**
     * 登录
     * @param showUI 是否展示UI
     * @param bundle 参数
     * @param callback 回调
     * @param forceSecondPage 是否强制使用二方面板
     * @return 是否成功
     */
    public boolean loginWithSessionCheck(boolean showUI, Bundle bundle, final PageCallback callback, final boolean forceSecondPage) {
        loginSucceeded = false;
        // Goes straight to loginSecondPage if any one of these holds: no UI is wanted, the session
        // is already valid, no login token is stored, or 10 seconds or more have passed since
        // init. For example, with init at t=0, UI wanted, session invalid and a token stored, a
        // call at t=3s is held. If no login broadcast arrives, the handler opens the login page at
        // t=5.5s. A call at t=12s opens it at once. Math.abs keeps a clock set backwards from
        // looking like a recent init.
        if( !showUI|| isSessionValid() || TextUtils.isEmpty(SessionManager.getInstance(AppContext2.getApplication()).getLoginToken()) || Math.abs( System.currentTimeMillis()-loginStartTime)>=10 * 1000){
            loginSecondPage( showUI, bundle, callback, forceSecondPage);
        }else {
            // Only one held request is kept: a newer call replaces the older one's message,
            // callback, flag and extras.
            timeoutHandler.removeMessages(1);
            this.loginCallback = callback;
            this.forceSecondPage = forceSecondPage;
            this.pendingExtras = bundle;
            timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(1), 2500);
        }
        return true;
    }

    /**
     * loginSecondPage
     * @param showUI 是否展示UI
     * @param extras 参数
     * @param callback 回调
     * @param forceSecondPage 是否强制使用二方面板
     */
    private boolean loginSecondPage(boolean showUI,Bundle extras, PageCallback callback, boolean forceSecondPage) {
        TLog.loge(logTag,"login:secondPage");
        // Replaces any callback still waiting. The older caller then gets no result.
        this.loginCallback = callback;
        this.forceSecondPage = forceSecondPage;
        if (showUI) {
            // In release builds, a login page opened with no extras gets popLayerLogin set to
            // true. Extras passed in by the caller are left unchanged.
            if(AppConfig.isReleaseBuild&&extras==null){
                extras = new Bundle();
                extras.putBoolean("popLayerLogin", true);
            }
            // With the UI on, the login page is reached by routing to the app's /login url, not by
            // calling Login.login.
            Nav.from(AppContext2.getApplication()).withExtras(extras).toUri(loginUrl);

        } else {
            if(extras==null){
                extras = new Bundle();
            }
            // The login library is called without its UI, here always with a non-null Bundle.
            Login.login(showUI, extras);
        }
        return true;
    }

    /**
     * 登录。
     *
     * @param showUI 是否显示Login界面
     */
    @Deprecated
    public boolean loginLegacy(boolean showUI, boolean agreeBaidu, Bundle bundle, PageCallback callback) {
        return loginLegacyWithFlag(showUI, agreeBaidu, bundle, callback, false);
    }

    /**
     * agreeBaidu is not passed on, and disableTabSwitch goes in as the forceSecondPage argument.
     */
    @Deprecated
    public boolean loginLegacyWithFlag(boolean showUI, boolean agreeBaidu, Bundle bundle, PageCallback callback,
            boolean disableTabSwitch) {
        return  loginWithSessionCheck(showUI, bundle, callback, disableTabSwitch);
    }
    /**
     * 刷新session。
     */
    public void refreshSession() {
        Login.refreshCookies();
    }

    /**
     * 登出。
     */
    public boolean logout() {
        // Also removes any held login message, so no login page opens after logout. cachedAlias is
        // left as it is here and is cleared by the logout broadcast handler.
        loginSucceeded = false;
        SharedPreferencesUtils.putString("ihomeHP", "verifyInvitation","false");
        Login.logout();
        timeoutHandler.removeMessages(1);
        cachedAccount = "";
        nick = "";
        return true;

    }

    /**
     * 判断session是否过期。
     *
     * @return true=没过期，可以正常操作; false=过期了，需要重新登录。
     */
    public boolean isSessionValid() {
        return Login.checkSessionValid();
    }

    /**
     * 是否为登录url。
     */
    public boolean isLoginUrl(String url) {
        return Login.isLoginUrl(url);
    }

    /**
     * 是否为登出url。
     */
    public boolean isLogoutUrl(String url) {
        return Login.isLogoutUrl(url);
    }

    /**
     * 获取当前的sessionid ， RPC调用时需要传人
     *
     * @return sid
     */
    public String getSid() {
        return Login.getSid();
    }

    /**
     * 获取用户加密串
     *
     * @return ecode
     */
    public String getEcode() {
        return Login.getEcode();
    }

    /**
     * 获取用户ID
     *
     * @return userId
     */
    public String getUserId() {
        return Login.getUserId();
    }

    /**
     * 获取用户昵称
     *
     * @return nick
     */
    public String getDisplayNick() {
        // A nick set through setNick, when not empty, is returned before the login library's nick.
        if (TextUtils.isEmpty(nick))
            return Login.getNick();
        return nick;
    }
    public String getCachedAlias() {
        return cachedAlias;
    }

    public void setNick(String nick) {
        this.nick = nick;
        // Writes the same value to the login session, so a logout also clears the session's copy.
        Login.session.setNick(nick);
    }

    public void setCachedAlias(String cachedAlias) {
        this.cachedAlias = cachedAlias;
    }

    private String cachedAlias;
    private String cachedAccount;

    public String getCachedAccount() {
        return cachedAccount;
    }

    public void setCachedAccount(String cachedAccount) {
        this.cachedAccount = cachedAccount;
    }

    public String getLoginNick() {
        return Login.getNick();
    }

    /**
     * 获取用户头像URL
     *
     * @return 头像URL
     */
    public String getHeadPicUrl() {
        return Login.getHeadPicLink();
    }

    /**
     * Token交换
     *
     * @param callback 回调
     */
    public void applyToken(InternalTokenCallback callback) {
        Login.applyToken(callback);
    }

    /**
     * 注册LoginReceiver
     *
     * @param receiver Receiver
     */
    public void registerLoginReceiver(BroadcastReceiver receiver) {
        LoginBroadcastHelper.registerLoginReceiver(AppContext2.getApplication(), receiver);
    }

    public void unregisterLoginReceiver(BroadcastReceiver receiver) {
        LoginBroadcastHelper.unregisterLoginReceiver(AppContext2.getApplication(), receiver);
    }

    /**
     *
     * 判断该intent是否是属于这个进程的广播
     *
     * @param intent 广播
     */
    public boolean isCurrentProcessIntent(@NonNull Intent intent) {

        // Accepts an intent if it carries no process name, if this process's name can't be found,
        // or if the two names match when case is ignored. For example, an intent with no
        // PROCESS_NAME extra is handled in every process where the receiver is registered.
        return TextUtils.isEmpty(intent.getStringExtra("PROCESS_NAME"))
                || ProcessUtils2.getProcessName(AppContext2.getApplication()) == null
                || ProcessUtils2.getProcessName(AppContext2.getApplication())
                .equalsIgnoreCase(intent.getStringExtra("PROCESS_NAME"));
    }

    public boolean popLayerEnabled=true;

    public int getLoginStatusCode(){
        return 0;
    }
}
