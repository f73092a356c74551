// Stand-in for the platform Globals: hands out the running Application, as the host process created it.
package com.taobao.tao;

import android.app.Application;

public class Globals {

    private static volatile Application sApplication;

    public static Application getApplication() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return sApplication;
    }
}
