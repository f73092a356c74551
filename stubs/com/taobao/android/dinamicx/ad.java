// Stand-in for the DinamicX card rendering engine: start of the engine from an application.
package com.taobao.android.dinamicx;

import android.app.Application;

public class ad {

    public static void a(Application application, i config, boolean debuggable) {
        ac.a(application, config);
    }
}
