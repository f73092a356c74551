// Stand-in for the platform Globals: hands out the running Application, as the host process created it.
package com.taobao.tao;

import android.app.Application;

public class Globals {

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
