// Stand-in for the WindVane hybrid web container SDK: registration of the built-in JS bridges.
package android.taobao.windvane.jsbridge.api;

public class d {

    private static boolean registered;

    public static void a() {
        registered = true;
    }
}
