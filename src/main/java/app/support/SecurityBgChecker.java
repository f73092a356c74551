/*
 * Finds this process among the running app processes and reports background unless its importance
 * is foreground.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.taobao.tao.Globals;

import java.util.List;

/**
 * Tells the security SDK whether the app runs in the background.
 */
public class SecurityBgChecker {

    public boolean isBackground() {
        Context context = Globals.getApplication();
        // Without the application, or without a process list, the answer is background.
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // A process missing from the list also counts as background.
        return true;
    }
}
