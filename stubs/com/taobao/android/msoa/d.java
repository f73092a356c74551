// Stand-in for the MSOA service bus (com.taobao.android.msoa.d, obfuscated name): its start, which
// pages call before they use a service; no services are offered here.
package com.taobao.android.msoa;

public class d {

    private static boolean started;

    public static void a() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
