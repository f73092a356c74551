// Stand-in for the white-page monitor's global holder: keeps the application context it is started with.
package com.taobao.monitor.terminator.common;

import android.content.Context;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private volatile Context context;

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 a(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    Context context() {
        return context;
    }
}
