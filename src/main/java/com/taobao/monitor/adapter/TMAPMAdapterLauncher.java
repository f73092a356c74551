/*
 * Starts the adapter in two stages: TMAPMInitiator runs first on the calling thread, then
 * TBAPMAdapterLauncherPart2 is submitted to TaskExecutor with the same application and params.
 */
package com.taobao.monitor.adapter;

import android.app.Application;

import com.taobao.monitor.common.TaskExecutor;

import java.io.Serializable;
import java.util.HashMap;

public class TMAPMAdapterLauncher implements Serializable {

    /**
     * 初始化adapter的实例
     */
    public void init (final Application application, final HashMap<String, Object> params) {

        new TMAPMInitiator().init(application, params);

        // The second stage is submitted only after the first returns and receives the same params
        // map object, so changes made to it before it runs can be seen there.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new TBAPMAdapterLauncherPart2().init(application, params);

            }
        });

    }
}
