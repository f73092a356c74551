/*
 * Gives the process-wide Application from Globals, and tells from its ApplicationInfo whether the
 * installed package is debuggable.
 */
package com.taobao.homeai;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.taobao.tao.Globals;

/**
 * 类说明：应用上下文，与 Globals 为同一个 Application
 */
public class AppContext2 {

    public static Application getApplication() {
        return Globals.getApplication();
    }

    /**
     * 安装包是否为可调试包（manifest 的 debuggable）
     */
    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // FLAG_DEBUGGABLE is one bit of the flags mask; a null context or null ApplicationInfo
        // counts as not debuggable.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
