/*
 * Startup entry that runs LiquidInitializer.init. It ignores its application and params arguments
 * and prints any Exception instead of rethrowing it.
 */
package com.taobao.android.cmykit;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class Launcher_Init_LiquidKit implements Serializable {
    public void init(Application application, HashMap<String, Object> params) {
        try {
            LiquidInitializer.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
