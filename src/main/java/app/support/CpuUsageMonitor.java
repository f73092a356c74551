/*
 * Computes the current process's CPU share as a percentage by sampling kernel tick counters twice
 * and comparing the differences. Each getCpuUsage call reads the aggregate "cpu " line of
 * /proc/stat into systemStat and fields of /proc/<pid>/stat into processStat. It then copies both
 * into the previous* snapshots, so the next call measures the interval since this one. The first
 * call only records this baseline and returns null; later calls return the integer percent as a
 * string. All four snapshots are instance state shared across calls, and the synchronized entry
 * point keeps calls from overlapping.
 */
package app.support;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * CPU使用率监控工具
 */
public class CpuUsageMonitor {

    /**
     * Log tag used for every error this class reports through RVLogger.
     */
    public static final String TAG = "AriverTraceDebug:" + CpuUsageMonitor.class.getSimpleName();

    /**
     * Holds one sample of cumulative tick counters. readSystemCpu fills the machine-wide fields,
     * and readProcessCpu fills user, system, childUser, childSystem and timestamp. Usage comes
     * from differences between two samples, never from one sample alone.
     */
    private static class CpuStat {
        public long user = 0L;
        public long system = 0L;
        public long nice = 0L;
        public long idle = 0L;
        public long iowait = 0L;
        public long irq = 0L;
        public long softirq = 0L;
        public long steal = 0L;
        public long guest = 0L;
        public long guestNice = 0L;
        public long childUser = 0L;
        public long childSystem = 0L;
        public long timestamp = 0L;
    }

    /**
     * Snapshots from the previous call. Deltas are current minus these, so they must be refreshed
     * after each calculation.
     */
    private CpuStat previousSystemStat = new CpuStat();
    private CpuStat previousProcessStat = new CpuStat();
    private CpuStat systemStat = new CpuStat();
    private CpuStat processStat = new CpuStat();
    /**
     * Stays true until a first pass through getCpuUsage records a baseline. While it is true, the
     * call returns null instead of a percentage.
     */
    public boolean firstRun = true;

    /**
     * Returns null on the first call and on any thrown error, otherwise the percent string. Two
     * calls are needed before a value appears, and each value covers only the time between the
     * last two calls.
     */
    public synchronized String getCpuUsage() {
        try {
            int pid = android.os.Process.myPid();
            if (firstRun) {
                // One timestamp is shared by both reads, so the system and process samples are
                // stamped alike.
                long nowTimestamp = System.currentTimeMillis();
                // 读取系统CPU信息
                readSystemCpu(nowTimestamp);
                // 读取当前进程CPU信息
                readProcessCpu(pid, nowTimestamp);

                // 备份进程CPU信息
                previousProcessStat.user = processStat.user;
                previousProcessStat.system = processStat.system;
                previousProcessStat.nice = processStat.nice;
                previousProcessStat.idle = processStat.idle;
                previousProcessStat.iowait = processStat.iowait;
                previousProcessStat.irq = processStat.irq;
                previousProcessStat.softirq = processStat.softirq;
                previousProcessStat.steal = processStat.steal;
                previousProcessStat.guest = processStat.guest;
                previousProcessStat.guestNice = processStat.guestNice;
                previousProcessStat.childUser = processStat.childUser;
                previousProcessStat.childSystem = processStat.childSystem;
                previousProcessStat.timestamp = processStat.timestamp;
                // 备份系统CPU信息
                previousSystemStat.user = systemStat.user;
                previousSystemStat.system = systemStat.system;
                previousSystemStat.nice = systemStat.nice;
                previousSystemStat.idle = systemStat.idle;
                previousSystemStat.iowait = systemStat.iowait;
                previousSystemStat.irq = systemStat.irq;
                previousSystemStat.softirq = systemStat.softirq;
                previousSystemStat.steal = systemStat.steal;
                previousSystemStat.guest = systemStat.guest;
                previousSystemStat.guestNice = systemStat.guestNice;
                previousSystemStat.childUser = systemStat.childUser;
                previousSystemStat.childSystem = systemStat.childSystem;
                previousSystemStat.timestamp = systemStat.timestamp;

                // Set only after the baseline is copied. If a read throws, the catch returns null
                // with firstRun still true, so the next call records the baseline again.
                firstRun = false;
                return null;
            } else {
                long nowTimestamp = System.currentTimeMillis();
                // 读取系统CPU信息
                readSystemCpu(nowTimestamp);
                // 读取当前进程CPU信息
                readProcessCpu(pid, nowTimestamp);

                // Sum of every system-wide tick delta across all CPUs since the last call; it is
                // the denominator, so the result is a share of total machine time. At API 26 and
                // above readSystemCpu reads nothing, the system fields stay unchanged, this sum is
                // 0 and calculateUsage returns 0.
                long totalJiffies = (systemStat.user - previousSystemStat.user) +
                                   (systemStat.nice - previousSystemStat.nice) +
                                   (systemStat.system - previousSystemStat.system) +
                                   (systemStat.idle - previousSystemStat.idle) +
                                   (systemStat.iowait - previousSystemStat.iowait) +
                                   (systemStat.irq - previousSystemStat.irq) +
                                   (systemStat.softirq - previousSystemStat.softirq) +
                                   (systemStat.steal - previousSystemStat.steal) +
                                   (systemStat.guest - previousSystemStat.guest) +
                                   (systemStat.guestNice - previousSystemStat.guestNice);

                // 计算CPU使用率
                long usagePercent = calculateUsage(previousProcessStat, processStat, totalJiffies);

                // 备份进程CPU信息
                previousProcessStat.user = processStat.user;
                previousProcessStat.system = processStat.system;
                previousProcessStat.nice = processStat.nice;
                previousProcessStat.idle = processStat.idle;
                previousProcessStat.iowait = processStat.iowait;
                previousProcessStat.irq = processStat.irq;
                previousProcessStat.softirq = processStat.softirq;
                previousProcessStat.steal = processStat.steal;
                previousProcessStat.guest = processStat.guest;
                previousProcessStat.guestNice = processStat.guestNice;
                previousProcessStat.childUser = processStat.childUser;
                previousProcessStat.childSystem = processStat.childSystem;
                previousProcessStat.timestamp = processStat.timestamp;

                // 备份系统CPU信息
                previousSystemStat.user = systemStat.user;
                previousSystemStat.system = systemStat.system;
                previousSystemStat.nice = systemStat.nice;
                previousSystemStat.idle = systemStat.idle;
                previousSystemStat.iowait = systemStat.iowait;
                previousSystemStat.irq = systemStat.irq;
                previousSystemStat.softirq = systemStat.softirq;
                previousSystemStat.steal = systemStat.steal;
                previousSystemStat.guest = systemStat.guest;
                previousSystemStat.guestNice = systemStat.guestNice;
                previousSystemStat.childUser = systemStat.childUser;
                previousSystemStat.childSystem = systemStat.childSystem;
                previousSystemStat.timestamp = systemStat.timestamp;

                // Returned only after both snapshots are refreshed, so the next interval starts
                // here.
                return String.valueOf(usagePercent);
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            return null;
        }
    }

    /**
     * Reads a text file line by line and joins the lines with "\n", which leaves a trailing
     * newline. An empty path or any read error gives null, and read errors are logged. The file is
     * closed in finally on every path.
     */
    private String readFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(filePath, "r");
            String line;
            StringBuilder sb = new StringBuilder();
            sb.setLength(0);
            while((line = file.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            String result = sb.toString();
            return result;
        } catch (Throwable e) {
            RVLogger.e(TAG, "file2String, can't read file, path: " + filePath, e);
        } finally {
            if (file != null)
                try {
                    file.close();
                } catch (IOException e) {
                    RVLogger.e(TAG, e);
                }
        }
        return null;
    }

    /**
     * Process ticks are the deltas of user, system and reaped children's user and system time.
     * Example: a process delta of 50 against a system delta of 400 gives 50 * 100 / 400 = 12,
     * since integer division drops the .5. A non-positive total or a negative process delta yields
     * 0.
     */
    private long calculateUsage(CpuStat previousProcessStat, CpuStat currentProcessStat, long totalJiffies) {
        long processJiffies = (currentProcessStat.user - previousProcessStat.user) +
                             (currentProcessStat.system - previousProcessStat.system) +
                             (currentProcessStat.childUser - previousProcessStat.childUser) +
                             (currentProcessStat.childSystem - previousProcessStat.childSystem);

        long percent = 0L;
        if (totalJiffies > 0 && processJiffies >= 0) {
            percent = (processJiffies * 100 / totalJiffies);
        }
        return percent;
    }

    /**
     * Stores tokens 13 to 16 of the parsed line, counting the pid as token 0; these are the
     * kernel's utime, stime, cutime and cstime counters. On empty content or too few tokens it
     * logs and returns, so processStat keeps its old values and the next delta for them is zero.
     */
    private void readProcessCpu(int pid, long now) {
        String content = readFile("/proc/" + pid + "/stat");
        if (!TextUtils.isEmpty(content)) {
            String[] cpu = parseProcStat(content);
            // 17 tokens are required because 16 is the highest index read.
            if (cpu == null || cpu.length < 17) {
                RVLogger.e(TAG, "cpu data length exception");
                return;
            }

            try {
                processStat.user = Long.parseLong(cpu[13]);
                processStat.system = Long.parseLong(cpu[14]);
                processStat.childUser = Long.parseLong(cpu[15]);
                processStat.childSystem = Long.parseLong(cpu[16]);

                processStat.timestamp = now;
            } catch (NumberFormatException e) {
                RVLogger.e(TAG, "cpu data format exception");
            }
        } else {
            RVLogger.e(TAG, "readCpuStatus, empty alipay cpu usage mStatus");
        }
    }

    /**
     * Token 0 of the "cpu " line is the label. Tokens 1 to 9 are user, nice, system, idle, iowait,
     * irq, softirq, steal and guest, in that order.
     */
    private void readSystemCpu(long now) {
        // API 26 及以上不读取 /proc/stat
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 26) {
            return;
        }
        String content = readFile("/proc/stat");
        if (!TextUtils.isEmpty(content)) {
            String[] cpu = splitCpuLine(content);
            if (cpu == null) {
                RVLogger.e(TAG, "readCpuStatus, can't find system cpu usage mStatus");
                return;
            }

            // At least 10 tokens are needed, since index 9 is the last one read.
            if (cpu.length < 10) {
                RVLogger.e(TAG, "cpu data length exception");
                return;
            }
            try {
                systemStat.user = Long.parseLong(cpu[1]);
                systemStat.nice = Long.parseLong(cpu[2]);
                systemStat.system = Long.parseLong(cpu[3]);
                systemStat.idle = Long.parseLong(cpu[4]);
                systemStat.iowait = Long.parseLong(cpu[5]);
                systemStat.irq = Long.parseLong(cpu[6]);
                systemStat.softirq = Long.parseLong(cpu[7]);
                systemStat.steal = Long.parseLong(cpu[8]);
                systemStat.guest = Long.parseLong(cpu[9]);
                systemStat.timestamp = now;
            } catch (NumberFormatException e) {
                RVLogger.e(TAG, "cpu data format exception");
            }

        } else {
            RVLogger.e(TAG, "readCpuStatus, empty system cpu usage mStatus");
        }
    }

    /**
     * The process name sits between the first '(' and the last ')' and may contain spaces or
     * parentheses. It is replaced with "X" before splitting so that later indexes stay fixed, and
     * then put back at index 1. Example: "123 (a b) S 1" becomes "123 X S 1" and splits to ["123",
     * "a b", "S", "1"]. A line without '(' makes substring throw, and getCpuUsage catches that.
     */
    private String[] parseProcStat(String statLine) {
        int processNameStart = statLine.indexOf('(');
        int processNameEnd = statLine.lastIndexOf(')');

        String pidPart = statLine.substring(0, processNameStart);
        String processName = statLine.substring(processNameStart + 1, processNameEnd);
        String otherPart = statLine.substring(processNameEnd + 1);

        String merged = pidPart + "X" + otherPart;

        String[] tokens = merged.split("\\s");
        if (tokens.length > 1) {
            tokens[1] = processName;
            return tokens;
        }
        return null;
    }

    /**
     * Picks the first line starting with "cpu "; the trailing space skips per-core lines such as
     * "cpu0". Returns null if no such line exists.
     */
    private String[] splitCpuLine(String content) {
        String[] lines = content.split("\\n");
        for (String line : lines) {
            if (line.startsWith("cpu ")) {
                return line.split("\\s+");
            }
        }
        return null;
    }
}
