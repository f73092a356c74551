// Stand-in for the detail SDK's app adapter (com.taobao.android.detail.datasdk.protocol.adapter.core),
// which the host app supplies: app identity and bar sizes.
package com.taobao.android.detail.datasdk.protocol.adapter.core;

import android.app.Application;

public interface IAppAdapter {
    Application getApplication();

    String getTTID();

    String getAppKey();

    String getAppVersion();

    int getStatusBarHeight();

    int getsNavigtionBarHeight();
}
