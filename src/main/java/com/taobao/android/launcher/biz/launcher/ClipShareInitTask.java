/*
 * Startup task that builds a clipboard-parsing initializer and hands it the application and launch
 * parameters, while reporting itself as disabled.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.homeai.launcher.InitClipShare;

import java.util.HashMap;

public class ClipShareInitTask extends LauncherTask {

    public ClipShareInitTask(String name) {
        super(name);
    }


    @Override
    public void run(Application app, HashMap<String, Object> params) {
        /**
         * 剪切板解析模块
         */
        InitClipShare dynamicVerify = new InitClipShare();
        dynamicVerify.init(app, params);
    }

    @Override
    public boolean isEnabled() {
        // Returns false unconditionally, whatever name or parameters the task was built with.
        return false;
    }
}
