/*
 * A startup task whose init runs LiquidInitializer.init and ignores the application and params it
 * is given.
 */
package com.taobao.tphome.common.launcher;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;

public class Launcher_Init_LiquidKit implements Serializable {
    public static transient volatile IpChange $ipChange;

    public void init(Application application, HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, params});
            return;
        }
        // Any Exception from the initializer is printed and swallowed, so init returns normally
        // and startup continues.
        try {
            LiquidInitializer.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
