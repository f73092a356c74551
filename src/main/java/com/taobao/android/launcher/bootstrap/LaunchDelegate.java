/*
 * Declares the two calls a launch delegate receives, matching Application's attachBaseContext and
 * onCreate.
 */
package com.taobao.android.launcher.bootstrap;

import android.content.Context;

/**
 * 启动代理：负责 Application 等组件的分发
 */
public interface LaunchDelegate {

    void attachBaseContext(Context base);

    void onCreate();

}
