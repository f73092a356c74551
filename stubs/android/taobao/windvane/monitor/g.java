// Stand-in for the WindVane hybrid web container SDK: its performance monitor.
package android.taobao.windvane.monitor;

public class g {

    private static boolean started;

    public static void init() {
        started = true;
    }
}
