/*
 * Tracks login state for a host activity and runs a completion callback once the user is found
 * logged in. onCreate records the current user id and, when login is required, registers a login
 * broadcast receiver and opens the login page if the session is invalid. Broadcasts reach
 * handleLoginAction through a weakly held receiver, which sets or clears loginInProgress and
 * either fires the callback or checks for a user change. onVisibilityChanged and onResume decide
 * when the callback fires, and onDestroy unregisters the receiver.
 */
package com.taobao.homeai.foundation.base.AopConroller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

public class LoginController extends BaseController {
    private CustomLoginBroadcastReceiver loginReceiver;// 登录广播，监听用户状态

    /**
     * Set by notifyCallback and never cleared; once it is true, visibility no longer triggers the
     * callback and a success broadcast checks for a user change instead.
     */
    private boolean callbackInvoked = false;
    /**
     * True after a failure, cancel or counted logout broadcast and false after a success; onResume
     * and onVisibilityChanged use it to tell a pending login apart from a first visit.
     */
    public boolean loginInProgress = false;
    /**
     * Set by checkUserChanged and consumed by the next onResume that gets past its session check.
     */
    private boolean needsCallback;
    /**
     * This flag is also passed as acceptLoginCancel, so when it is true a NOTIFY_LOGOUT broadcast
     * is not counted as a failure.
     */
    private boolean skipTopActivityCheck = false;

    private String lastUserId;
    private boolean requireLogin = true;

    public interface LoginCallback {
        void onComplete();
    }

    private LoginCallback callback;

    /**
     * With requireLogin false no receiver is registered, and the callback runs on the first
     * visible change.
     */
    public LoginController(Activity activity, boolean requireLogin, boolean skipTopActivityCheck, LoginCallback callback) {
        super(activity);
        this.requireLogin = requireLogin;
        this.skipTopActivityCheck = skipTopActivityCheck;
        this.callback = callback;
    }

    /**
     * Holds the controller weakly, so the registered receiver does not keep the controller or its
     * activity reachable.
     */
    public static class CustomLoginBroadcastReceiver extends BroadcastReceiver {

        private WeakReference<LoginController> controllerRef;

        public CustomLoginBroadcastReceiver(final LoginController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            try {
                LoginController controller = controllerRef.get();
                if (intent != null && controller != null && controller.activity != null) {
                    controller.handleLoginAction(intent.getAction());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugBoxLogger.logDebug(this.getClass().getSimpleName(), "onCreate");
        lastUserId = LoginHelper.getInstance().getUserId();
        if (requireLogin) {
            registerReceiver(true);
            if (!LoginHelper.getInstance().isSessionValid()) {
                Nav.from((Activity) activity).toUri("http://login.example/login.htm");
            }
        } else {
            registerReceiver(false);
        }
    }

    private void registerReceiver(boolean requireLogin) {
        // Registration happens only when either flag is true, and onCreate passes requireLogin
        // itself, so only controllers with requireLogin register.
        if (this.requireLogin || requireLogin) {
            if (loginReceiver == null) {
                loginReceiver = new CustomLoginBroadcastReceiver(this);
            }
            LoginBroadcastHelper.registerLoginReceiver(AppContext2.getApplication(), loginReceiver);
        }
    }

    public void unregisterReceiver() {
        if (loginReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(AppContext2.getApplication(), loginReceiver);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When login is required and still pending, an invalid session returns early here, keeping
        // loginInProgress and any pending callback for a later resume.
        if (requireLogin && loginInProgress) {
            if (!LoginHelper.getInstance().isSessionValid()) {
                return;
            }
        }
        loginInProgress = false;
        // notifyCallback does not check callbackInvoked, so a user change flagged by
        // checkUserChanged runs the callback again here.
        if (needsCallback) {
            needsCallback = false;
            notifyCallback();
        }
    }

    private static boolean isLoginSuccess(String action) {
        return (action.compareTo("NOTIFY_LOGIN_SUCCESS") == 0);
    }

    /**
     * With acceptLoginCancel true, NOTIFY_LOGOUT returns false, while NOTIFY_LOGIN_CANCEL and
     * NOTIFY_LOGIN_FAILED still return true.
     */
    private static boolean isLoginFailure(String action, boolean acceptLoginCancel) {
        return ((!acceptLoginCancel && (action.compareTo("NOTIFY_LOGOUT") == 0))
                || (action.compareTo("NOTIFY_LOGIN_CANCEL") == 0)
                || (action.compareTo("NOTIFY_LOGIN_FAILED") == 0));
    }

    public void handleLoginAction(String action) {
        if (action != null && action.length() > 0) {
            if (isLoginSuccess(action)) {
                loginInProgress = false;
                if (LoginHelper.getInstance().isSessionValid()) {
                    // This call runs only with a valid session and hands the sid, ecode and user
                    // id from LoginHelper to the Mtop instance.
                    Mtop.instance((Activity) activity).a(LoginHelper.getInstance().getSid(), LoginHelper.getInstance().getEcode(), LoginHelper.getInstance().getUserId());
                }
                // The first success completes the flow; after that, a success only checks whether
                // a different user has signed in.
                if (!callbackInvoked) {
                    notifyCallback();
                } else {
                    checkUserChanged();
                }
            } else if (isLoginFailure(action, skipTopActivityCheck)) {
                loginInProgress = true;
                if (requireLogin) {
                    LoginHelper.getInstance().isSessionValid();
                }
            }
        }
    }

    /**
     * Returns true in every case and reports only through needsCallback. For example, a stored id
     * u1 and a new id u2 differ, so the flag is set when skipTopActivityCheck is true or the
     * activity is not on top. With no stored id the new one is taken, so that check flags only
     * when both ids are null.
     */
    public boolean checkUserChanged() {
        if (requireLogin) {
            String newUserId = LoginHelper.getInstance().getUserId();
            if (lastUserId == null) {
                lastUserId = newUserId;
            }
            if (lastUserId == null || !TextUtils.equals(newUserId, lastUserId)) {
                if (skipTopActivityCheck || !isTopActivity()) {
                    needsCallback = true;
                }
            }
        }
        return true;
    }

    private void navigateToLogin() {
        if (!loginInProgress && !((Activity) activity).isFinishing()) {
            Nav.from((Activity) activity).toUri("http://login.example/login.htm");
        }
        loginInProgress = false;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Acts only on the first visible change before the callback has run; an invalid session
        // opens login, or finishes the activity if a failed or cancelled login is pending.
        if (visible && !callbackInvoked) {
            if (requireLogin) {
                if (LoginHelper.getInstance().isSessionValid()) {
                    notifyCallback();
                } else {
                    if (!loginInProgress) {
                        navigateToLogin();
                    } else {
                        ((Activity) activity).finish();
                    }
                }
            } else {
                notifyCallback();
            }
        }
    }

    private void notifyCallback() {
        callbackInvoked = true;
        if (callback != null) {
            callback.onComplete();
        }
    }

    private boolean isTopActivity() {
        boolean isTopActivity = false;

        ActivityManager am = (ActivityManager) AppContext2.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Asks for one running task, the front one, and compares its top activity's class name
            // with the host's class name; a NullPointerException leaves the result false.
            @SuppressWarnings("deprecation") List<RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
            String activityTop  = tasksInfo.get(0).topActivity.getClassName();
            isTopActivity = activity.getClass().getName().equals(activityTop);

        }catch (NullPointerException e){
            e.printStackTrace();
        }

        return isTopActivity;
    }
}
