package com.taobao.android.detail.protocol.adapter.core;

import android.app.Application;

/**
 * What the detail kit asks the host app about itself: the application, its identity and the
 * status bar height.
 */
public interface IAppAdapter {

    Application getApplication();

    String getTTID();

    String getAppKey();

    String getAppVersion();

    int getStatusBarHeight();
}
