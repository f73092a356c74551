/*
 * Runs the WindVane setup from this launch point unless the flag shared with WindVaneInitTask
 * shows it already ran, then sets that flag so a later check skips it.
 */
package com.taobao.android.launcher.biz.point4;

import android.app.Application;

import com.taobao.android.launcher.biz.launcher.WindVaneInitTask;
import com.taobao.homeai.launcher.InitWindVane;

import java.io.Serializable;
import java.util.HashMap;

public class Launcher_4_1flow_8_async_InitWindVane implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        if (!WindVaneInitTask.windVaneInitialized) {
            new InitWindVane().init(application, params);
            WindVaneInitTask.windVaneInitialized = true;
        }
    }
}
