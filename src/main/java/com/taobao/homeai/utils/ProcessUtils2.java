/*
 * Finds the current process's name by matching its pid among the running app processes. It also
 * tells whether that name equals the application's package name, which is the name Android gives
 * an app's default process.
 */
package com.taobao.homeai.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.tao.Globals;

public class ProcessUtils2 {
    public static transient volatile IpChange $ipChange;

    @Nullable
    public static String getProcessName(Context cxt) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{cxt});
        }

        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the ActivityManager or its process list is missing or empty. It also
        // returns null when no entry has this pid.
        if (am == null || am.getRunningAppProcesses() == null || am.getRunningAppProcesses().size() == 0) return null;
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static boolean isMainProcess() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("a.()Z", new Object[0]);
        }

        // equals is called on the package name, so a null process name gives false rather than an
        // exception.
        return IHomeAppEnv.getInstance().getApplication().getPackageName().equals(getProcessName(Globals.getApplication()));
    }
}
