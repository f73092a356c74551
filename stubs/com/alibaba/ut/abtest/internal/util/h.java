// Stand-in for the A/B-test SDK's process check: whether this is the app's main process.
package com.alibaba.ut.abtest.internal.util;

import android.app.ActivityManager;
import android.content.Context;

public class h {

    public static boolean a(Context context) {
        if (context == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }
}
