// Stand-in for the media SDK's system helpers: whether the running app is a debuggable build.
package com.taobao.media;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.taobao.tao.Globals;

public class MediaSystemUtils {
    public static boolean isApkDebuggable() {
        Application app = Globals.getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
