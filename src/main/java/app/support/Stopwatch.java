/*
 * Per-thread timing helper that is active only while DebugFlags.isEnabled returns true. tick
 * starts a timer, tack returns the milliseconds since the last tick and clears it, lap does both,
 * and record stores a labeled lap. Each thread has its own Stopwatch through a ThreadLocal, so
 * paired calls must happen on the same thread. Errors are printed, not thrown.
 */
package app.support;

import com.taobao.weex.utils.WXLogUtils;

import java.util.ArrayList;
import java.util.List;

public class Stopwatch {

    /**
     * One instance per thread, created lazily by ensureInstance when tick runs.
     */
    private static final ThreadLocal<Stopwatch> threadLocal = new ThreadLocal<>();
    /**
     * Zero means no timing is in progress; tack resets it to zero, and tick warns if it is not
     * zero.
     */
    private long startNanos;
    private long startMillis;

    private List<TimingRecord> records = new ArrayList<>();

    private static void ensureInstance() {
        if (threadLocal.get() == null) {
            threadLocal.set(new Stopwatch());
        }
    }

    public static void tick() {
        if (!DebugFlags.isEnabled()) {
            return;
        }
        try {
            ensureInstance();
            // A nonzero value means an earlier tick was never closed by tack; it warns and
            // restarts anyway.
            if (threadLocal.get().startNanos != 0) {
                WXLogUtils.w("Stopwatch", "Stopwatch is not reset");
            }
            threadLocal.get().startNanos = System.nanoTime();
            threadLocal.get().startMillis = System.currentTimeMillis();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void record(String label) {
        if (!DebugFlags.isEnabled()) {
            return;
        }
        try {
            TimingRecord record = new TimingRecord();
            // Needs a prior tick on this thread, otherwise the ThreadLocal is empty and the error
            // is caught and printed. The start is read before lap restarts the clock, so it marks
            // the start of the measured interval.
            long startTime = threadLocal.get().startMillis;
            double duration = Stopwatch.lap();
            record.label = label;
            record.duration = duration;
            record.startTime = startTime;
            threadLocal.get().records.add(record);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public static double tack() {
        if (!DebugFlags.isEnabled()) {
            // -1 marks a disabled stopwatch, a missing tick, or an error.
            return -1;
        }
        try {
            long start = threadLocal.get().startNanos;
            if (start == 0) {
                WXLogUtils.w("Stopwatch", "Should call Stopwatch.tick() before Stopwatch.tack() called");
                return -1;
            }
            long elapsed = System.nanoTime() - start;
            // Cleared so that a second tack without a new tick returns -1.
            threadLocal.get().startNanos = 0;
            return nanosToMillis(elapsed);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return -1;
    }

    public static double lap() {
        // tack runs first and zeroes startNanos, so the following tick does not warn.
        double duration = Stopwatch.tack();
        Stopwatch.tick();
        return duration;
    }

    /**
     * For example, 2,500,000 ns gives 2.5 ms.
     */
    public static double nanosToMillis(long nanos) {
        return ((double) nanos) / 1000000;
    }

    public static class TimingRecord {
        public String label;
        public double duration;
        public long startTime;
    }
}
