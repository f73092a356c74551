package com.taobao.homeai.launcher;

import android.app.Application;

import com.taobao.homeai.AppConfig;

/**
 * Starts the DebugBox debug tool in debug builds. The tool is found by reflection, as in
 * DebugBoxLogger; when it is not in the package nothing happens.
 */
public class InitDebugTool {

    public void init(Application application) {
        if (!AppConfig.isDebug) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("com.taobao.android.debugbox.DebugBox");
            clazz.getMethod("getInstance").invoke(null);
        } catch (Throwable e) {
            // DebugBox is not in this package.
        }
    }
}
