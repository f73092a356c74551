// Stand-in for the WindVane hybrid web container SDK: its monitor registry. No performance monitor is installed
// (page timings are analytics this build does not upload), so there is none to tell.
package android.taobao.windvane.monitor;

public class m {

    /** Hears page timings. */
    public interface PerformanceMonitor {
        void didExitAtTime(String url, long time);
    }

    public static PerformanceMonitor getPerformanceMonitor() {
        return null;
    }
}
