// Stand-in for the message SDK's build info: the running app's version name.
package com.taobao.message.datasdk.ext.wx.utils;

import android.app.Application;

import com.taobao.message.kit.util.Env;

public class AppBuildInfo {
    public static String getAppVersionName() {
        Application app = Env.getApplication();
        if (app == null) {
            return "";
        }
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
