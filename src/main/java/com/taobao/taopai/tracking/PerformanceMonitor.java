/*
 * Samples the app's memory use, battery level and CPU share. collectAsync waits 150 ms on a
 * handler and then runs the collection in an AsyncTask, so the callback is invoked on a background
 * thread. CPU share compares two reads of /proc/stat and /proc/<pid>/stat taken 200 ms apart. Both
 * files are parsed through Process.readProcFile, which is looked up by reflection. Each reader
 * logs its failures and falls back to zero values instead of throwing.
 */
package com.taobao.taopai.tracking;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import com.taobao.taopai.business.session.MissionSession;

import java.lang.reflect.Method;

import app.support.Logger6;

public class PerformanceMonitor {

    private BatteryManager batteryManager;
    private Context context;
    /**
     * Flags for the format tables passed to Process.readProcFile. Each table entry describes one
     * space-separated field, and each entry marked PROC_OUT_LONG writes its value into the next
     * slot of the output long array.
     */
    public static final int PROC_SPACE_TERM = 0x00020;
    public static final int PROC_COMBINE = 0x00100;
    public static final int PROC_PARENS = 0x00200;
    public static final int PROC_OUT_LONG = 0x02000;

    private Handler handler ;
    /**
     * Fifteen entries for /proc/<pid>/stat. PROC_OUT_LONG marks the 10th, 12th, 14th and 15th
     * fields, which fill a four-long array. Slots 2 and 3 therefore hold fields 14 and 15, the
     * process's user and system CPU time.
     */
    private static final int[] PROC_PID_STAT_FORMAT = new int[] {
            PROC_SPACE_TERM,
            PROC_SPACE_TERM|PROC_PARENS,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM|PROC_OUT_LONG,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM|PROC_OUT_LONG,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM|PROC_OUT_LONG,
            PROC_SPACE_TERM|PROC_OUT_LONG,
    };

    /**
     * The first entry consumes the leading "cpu" label without output. The next seven entries each
     * write one long, filling the seven-slot array that readTotalCpuTime sums.
     */
    private static final int[] PROC_STAT_FORMAT = new int[] {
            PROC_SPACE_TERM|PROC_COMBINE,
            PROC_SPACE_TERM|PROC_OUT_LONG,
            PROC_SPACE_TERM|PROC_OUT_LONG,
            PROC_SPACE_TERM|PROC_OUT_LONG,
            PROC_SPACE_TERM|PROC_OUT_LONG,
            PROC_SPACE_TERM|PROC_OUT_LONG,
            PROC_SPACE_TERM|PROC_OUT_LONG,
            PROC_SPACE_TERM|PROC_OUT_LONG,
    };

    public PerformanceMonitor(MissionSession mission) {
        // new Handler() binds to the looper of the constructing thread, so the constructor must
        // run on a thread that has one.
        handler = new Handler();
        context = mission.getContext().getApplicationContext();
        batteryManager = (BatteryManager) mission.getContext().getSystemService(Context.BATTERY_SERVICE);
    }

    @SuppressLint("StaticFieldLeak")
    public void collectAsync(final PerformanceCallback callback){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask(){
                    @Override
                    protected Object doInBackground(Object[] params) {
                        collectAndNotify(callback);
                        return null;
                    }
                }.execute();
            }
        },150);
    }

    private void collectAndNotify(PerformanceCallback callback) {
        long[] memories = readMemoryInfo(context, Process.myPid());
        // BatteryManager.getIntProperty exists only from API 21, so older devices report 0
        // percent.
        int batteryCapacity = Build.VERSION.SDK_INT < 21 ? 0 : batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        PerformanceInfo info = new PerformanceInfo();
        // getTotalPss is in kilobytes, so dividing by 1024 gives megabytes. Example: 204800 KB
        // becomes 200.0.
        info.memoryMb = (float)memories[2]/1024;
        info.batteryRemain = batteryCapacity;
        info.cpuUsage = readCpuUsage();
        if (callback!=null){
            callback.onComplete(info);
        }
    }

    public interface PerformanceCallback{
        void onComplete(PerformanceInfo info);
    }

    private float readCpuUsage() {
        try {
            long cpuTime_0 = readTotalCpuTime();
            long appCpuTime_0 = readProcessCpuTime();

            long rate = 50;

            // Sleeps 200 ms on the calling thread; within this class that is the AsyncTask
            // background thread.
            Thread.sleep(rate * 4);

            long cpuTime_1 = readTotalCpuTime();
            long appCpuTime_1 = readProcessCpuTime();

            long totalCpu = cpuTime_1 - cpuTime_0;
            if (totalCpu != 0) {
                // The process's share of all CPU ticks in the window, using integer division.
                // Example: if the total grows by 800 ticks and the process by 40, the result is
                // 100 * 40 / 800 = 5. A zero total skips the division and returns 0.
                long result = 100 * (appCpuTime_1 - appCpuTime_0) / totalCpu;
                return result;
            }

        } catch (Exception e) {
            Logger6.e("Tracking","",e);
        }
        return 0;
    }

    //读取系统访问总时间
    private long readTotalCpuTime() {
        try {
            long[] cpuInfos = new long[7];

            Method procMethod = Process.class.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            procMethod.setAccessible(true);
            boolean report = (Boolean) procMethod.invoke(null, "/proc/stat", PROC_STAT_FORMAT, null, cpuInfos, null);
            if (report) {
                // The seven counters from the aggregate cpu line are summed as total CPU time.
                long totalCpu = cpuInfos[0]+cpuInfos[1] + cpuInfos[2] + cpuInfos[3] + cpuInfos[4] + cpuInfos[5] + cpuInfos[6];
                return totalCpu;
            }

        } catch (Exception e) {
            Logger6.e("Tracking","",e);
        }
        return 0;
    }

    //读取app占用时间
    public long readProcessCpuTime() {
        try {
            long[] cpuInfos = new long[4];

            int pid = Process.myPid();
            String processStatFilePath = "/proc/" + pid + "/stat";

            Method procMethod = Process.class.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            procMethod.setAccessible(true);
            boolean report = (Boolean) procMethod.invoke(null, processStatFilePath, PROC_PID_STAT_FORMAT, null, cpuInfos, null);
            if (report) {
                long processCpuAllTime = cpuInfos[2] + cpuInfos[3];
                return processCpuAllTime;
            }
        } catch (Exception e) {
            Logger6.e("Tracking","",e);
        }
        return 0;
    }


    public long[] readMemoryInfo(Context context,int pid) {
        // Slot 0 holds Dalvik PSS, slot 1 native PSS and slot 2 total PSS, all in kilobytes. A
        // negative pid, or an exception before the slots are written, leaves them at 0.
        long[] x = new long[3];
        try {
            if (pid >= 0) {

                int pids[] = new int[1];
                pids[0] = pid;

                ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

                android.os.Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
                android.os.Debug.MemoryInfo memoryInfo = memoryInfoArray[0];
                x[0] = memoryInfo.dalvikPss;
                x[1] = memoryInfo.nativePss;
                x[2] = memoryInfo.getTotalPss();
            } else {
                x[0] = 0;
                x[1] = 0;
                x[2] = 0;
            }
        } catch (Throwable t) {
            Logger6.e("Tracking","",t);
        }
        return x;
    }

    public static class PerformanceInfo{
        public float memoryMb;
        public float memoryIncrement;
        public int batteryRemain;
        public double batteryCapacity;
        public float cpuUsage;
        public PerformanceInfo() {
        }

        @Override
        public String toString() {
            return "PerformanceInfo{" +
                    "memory=" + memoryMb +
                    ", memoryIncrement=" + memoryIncrement +
                    ", batteryRemain=" + batteryRemain +
                    ", batteryCapacity=" + batteryCapacity +
                    ", cpuUsage=" + cpuUsage +
                    '}';
        }
    }

}
