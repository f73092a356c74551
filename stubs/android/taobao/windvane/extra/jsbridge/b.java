// Stand-in for the WindVane hybrid web container SDK: registration of the extra JS bridges.
package android.taobao.windvane.extra.jsbridge;

public class b {

    private static boolean registered;

    public static void a() {
        registered = true;
    }
}
