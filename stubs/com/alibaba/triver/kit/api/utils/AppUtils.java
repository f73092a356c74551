// Stand-in for the Triver kit's app helper: whether this is the app's main process.
package com.alibaba.triver.kit.api.utils;

import android.app.Application;

import com.taobao.android.community.common.AppHolder;

public class AppUtils {

    public static boolean isMainProcess() {
        Application app = AppHolder.getApplication();
        return app == null || app.getPackageName().equals(Application.getProcessName());
    }
}
