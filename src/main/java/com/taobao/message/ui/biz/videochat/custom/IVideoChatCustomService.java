/*
 * Contract the app implements for the video and voice calls. Through it the calls log and track
 * via getLogger, read app facts and server time, and open preferences. They also hand work off to
 * run asynchronously, show dialogs, register per user context for being kicked off, and post log
 * data to the server. An implementation reaches the calls through
 * VideoChatCustomManager.registerVideoChatCustomService.
 */
package com.taobao.message.ui.biz.videochat.custom;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.taobao.message.kit.callback.CallBack2;
import com.taobao.message.kit.param.UserContext;

import java.util.Map;

/**
 * What the calls ask of the app's services: logging and tracking, app facts, server time, preferences, background
 * work, dialogs and the kick-off listener.
 */
public interface IVideoChatCustomService {

    ILogger getLogger();

    Application getApplication();

    String getAppkey();

    boolean isDebug();

    boolean isTaoRelatedUserId(String userId);

    String getShortNick(String nick);

    boolean isForeground();

    /**
     * Time by the server's clock, available to the calls in place of the device's.
     */
    long getServerTime();

    SharedPreferences getSharedpreferences(Context context, String name);

    /**
     * Hands the runnable to the app to run asynchronously.
     */
    void asyncRun(Runnable runnable);

    /**
     * Either listener receives the tap on its button; the cancel text and listener go to the
     * negative button.
     */
    void showDialog(Context context, boolean cancelable, String message, String okMsg,
                    DialogInterface.OnClickListener positiveButtonClickListener, String cancelMsg,
                    DialogInterface.OnClickListener negativeButtonClickListener);

    /**
     * Listeners are added per user context; a removal names the same context and listener as the
     * matching add.
     */
    void addLoginListener(UserContext userContext, ILoginListener loginListener);

    void removeLoginListener(UserContext userContext, ILoginListener loginListener);

    /**
     * Sends requestMap to the given API and version; the outcome comes back through callBack2.
     */
    void commitLogDataToServer(String requestApi, int requestVersion, Map<String, Object> requestMap, CallBack2 callBack2);

    String getFullVersionName();

    /**
     * Logging at five levels, each with an optional Throwable, plus the tracking calls for clicks
     * and custom events.
     */
    interface ILogger {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void v(String tag, String msg, Throwable tr);

        void d(String tag, String msg, Throwable tr);

        void i(String tag, String msg, Throwable tr);

        void w(String tag, String msg, Throwable tr);

        void e(String tag, String msg, Throwable tr);

        void controlClick(String pageName, String arg1);

        void controlClick(String pageName, String arg1, String arg2, String arg3);

        void controlClick(String moduleName, String view, String extraInfo, String action, Map<String, String> args);

        void customEvent(String type, int ctcode, String arg1, String arg2, String arg3, Map<String, String> args);
    }

    /** Told when the account is kicked off (logged in elsewhere). */
    interface ILoginListener {
        void onKickOff();
    }
}
