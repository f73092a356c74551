// Stand-in for the Dinamic (v2) card rendering engine: its start.
package com.taobao.android.dinamic;

import android.content.Context;

public class c {

    private static Context context;
    private static boolean debug;

    public static void a(Context appContext, boolean debuggable) {
        context = appContext;
        debug = debuggable;
    }

    public static boolean a() {
        return debug;
    }
}
