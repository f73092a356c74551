// Stand-in for the modular framework's log entry: keeps the logger the app sets.
package com.taobao.android.modular;

public class b {

    private static volatile a_2 sLogger;

    public static void a(a_2 logger) {
        sLogger = logger;
    }
}
