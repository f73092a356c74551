/*
 * Starts, reconnects and stops the messaging SDK for the logged-in user by delegating to
 * MessageSdkInit. initWithConfig does nothing without a valid session; otherwise initSdk
 * initializes the SDK and requests login, then sets initialized. reconnect requests login again
 * only while that flag is set, and shutdown logs out and clears it.
 */
package com.taobao.homeai.message.sdk.init;

import android.app.Application;

import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.engine.extension.biz.ProfileUpdater;
import com.taobao.homeai.message.util.MsgLogUtil;

import java.util.HashMap;

/*
 * IM SDK 入口类
 * 负责 SDK 的初始化、登录与反初始化
 * */
public class MessageSdkBootstrap {

    /**
     * Marks that initSdk has completed. It is volatile so a write on one thread is seen by
     * reconnect on another.
     */
    public static  volatile boolean initialized = false;

    public static void initWithConfig(Application application, HashMap<String, Object> args) {
        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeConsume,"enter initSDK", false);
        // Without a valid session nothing is set up and the flag stays false, so later reconnect
        // calls also do nothing.
        if (!LoginHelper.getInstance().isSessionValid()) {
            return;
        }
        //初始化sdk
        initSdk(application);
        //初始化UserProfile
        ProfileUpdater.getInstance().initSelfProfileUpdate();
    }

    public static void initSdk(Application application) {
        MessageSdkInit.initSdk(application);
        MessageSdkInit.login2(LoginHelper.getInstance().getUserId());
        // Set only after both calls return, so the flag does not wait for the asynchronous login
        // result.
        initialized = true;
    }

    public static void reconnect() {
        if (!LoginHelper.getInstance().isSessionValid()) {
            return;
        }

        if (initialized) {
            MessageSdkInit.login2(LoginHelper.getInstance().getUserId());
        }
    }

    public static void shutdown() {
        MessageSdkInit.logout();
        initialized = false;
    }
}
