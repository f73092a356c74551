/*
 * Finds the current process's name and tells whether it is the app's main process. getProcessName
 * first reads /proc/<pid>/cmdline, then falls back to the ActivityManager's list of running
 * processes, and caches a non-empty result in the static processName.
 */
package app.support;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.taobao.homeai.AppContext2;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtils2 {
    private static String processName;

    /**
     * False when no Application is available or no name is found; true only when the name equals
     * the package name exactly, so a name of the package plus a suffix such as ":remote" does not
     * match.
     */
    public static boolean isMainProcess() {
        if (AppContext2.getApplication() == null) {
            return false;
        }
        String processName = getProcessName();
        String packageName = AppContext2.getApplication().getPackageName();
        return !TextUtils.isEmpty(processName) && processName.equals(packageName);
    }

    public static String getProcessName() {
        String str = null;
        Application application = AppContext2.getApplication();
        // A null or empty cache triggers a new lookup on each call, so a failed lookup is retried
        // next time.
        if (TextUtils.isEmpty(processName)) {
            str = readProcessCmdline();
            if (TextUtils.isEmpty(str) && application != null) {
                str = findProcessNameFromAm(application);
            }
            processName = str;
        }
        return processName;
    }

    private static String readProcessCmdline() {
        int read;
        String str = "/proc/" + Process.myPid() + "/cmdline";
        // Only the first 1024 bytes are read; a longer command line is cut off.
        byte[] bArr = new byte[1024];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(str);
            read = fileInputStream.read(bArr);
        } catch (Exception e) {
            read = 0;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
        // trim strips the trailing NUL bytes that cmdline ends with; a failed open or read, or an
        // empty file, gives null.
        return read > 0 ? new String(bArr, 0, read).trim() : null;
    }

    private static String findProcessNameFromAm(Context context) {
        if (context == null) {
            return null;
        }
        // Returns the cached name if an earlier lookup has already set it.
        if (processName != null) {
            return processName;
        }
        int myPid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        Iterator it = runningAppProcesses.iterator();
        while (it.hasNext()) {
            RunningAppProcessInfo runningAppProcessInfo = (RunningAppProcessInfo) it.next();
            // Matches this process by pid and writes the name straight into the cache; if no entry
            // matches, the current cache value is returned, possibly null.
            if (runningAppProcessInfo != null && runningAppProcessInfo.pid == myPid) {
                processName = runningAppProcessInfo.processName;
                break;
            }
        }
        return processName;
    }
}
