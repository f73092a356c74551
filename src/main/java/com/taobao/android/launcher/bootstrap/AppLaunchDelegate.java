/*
 * Extends LaunchDelegate with bindApp, which ProxyLaunchDelegate calls right after choosing a
 * delegate and before forwarding any lifecycle call.
 */
package com.taobao.android.launcher.bootstrap;

import android.app.Application;

public interface AppLaunchDelegate extends LaunchDelegate {

    void bindApp(Application app, LaunchConfig config);
}
