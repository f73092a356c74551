/*
 * Reports the current process's total PSS in megabytes as a string, queried from ActivityManager
 * for this pid. Failures are logged and reported as zero rather than thrown.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 内存监控工具
 */
public class MemoryMonitor {

    public static final String TAG = "AriverTraceDebug:" + MemoryMonitor.class.getSimpleName();

    private Context context;

    public MemoryMonitor(Context context) {
        this.context = context;
    }

    public synchronized String getMemoryUsage() {
        try {
            int pss = getTotalPssMb();
            return String.valueOf(pss);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            return "0";
        }
    }

    /**
     * @return Pss in MB
     */
    private int getTotalPssMb() {
        int memory = 0;
        try {
            int curPid = android.os.Process.myPid();
            // getTotalPss is in kilobytes, and integer division truncates. Example: 153600 KB
            // gives 150 MB.
            memory = getProcessPss(curPid) / 1024;
        } catch (Throwable e) {
            RVLogger.e(TAG, "IOException: " + e.getMessage());
        }
        return memory;
    }

    private int getProcessPss(int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            int[] pids = new int[]{pid};
            Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(pids);
            memoryInfos[0].getTotalSharedDirty();
            // A single pid is passed in, so the result has one entry.
            return memoryInfos[0].getTotalPss();
        }
        return 0;
    }
}
