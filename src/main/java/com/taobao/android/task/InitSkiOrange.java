/*
 * Registers an Orange listener for the threshold namespace. On each update it reads the "timeout"
 * and "async_task_switch" entries and saves them through Global into SharedPreferences, where
 * Global.init picks them up on its next run.
 */
package com.taobao.android.task;

import android.app.Application;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.d;

import java.util.HashMap;
import java.util.Map;

public class InitSkiOrange {

    private final String CONFIG_SKI_TIMEOUT_THRESHOLD= "ski_timeout_threshold";
    private final String KEY_SKI_TIMEOUT_THRESHOLD= "timeout";
    private final String KEY_SKI_ASYNC_TASK_SWITCH= "async_task_switch";
    public void init(Application context, HashMap<String, Object> json) {
        OrangeConfig.getInstance().registerListener(new String[] { CONFIG_SKI_TIMEOUT_THRESHOLD }, new d() {
            @Override
            public void onConfigUpdate(String key, Map<String, String> initConfig) {
                // Only the threshold namespace is handled; updates with other keys are ignored.
                if (CONFIG_SKI_TIMEOUT_THRESHOLD.equals(key)) {
                    try {
                        // A missing or non-numeric threshold throws here; the switch
                        // save below has its own try, so it still runs.
                        Global.saveTimeoutThresholdIntoSP(Integer.valueOf(OrangeConfig.getInstance().getConfig(key, KEY_SKI_TIMEOUT_THRESHOLD, null)));
                    } catch (NumberFormatException e) {
                    }
                    try {
                        // Integer.valueOf throws on a null or non-numeric value, so the saved
                        // switch stays as it was; for example, "0" saves 0, which Global reads as
                        // off.
                        Global.saveAsyncTaskHookSwitch(Integer.valueOf(OrangeConfig.getInstance().getConfig(key, KEY_SKI_ASYNC_TASK_SWITCH, null)));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }, false);
    }
}
