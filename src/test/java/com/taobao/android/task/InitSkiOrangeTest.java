/*
 * Initialises Global with the application and runs InitSkiOrange's init. It then pushes an update
 * to the ski_timeout_threshold namespace that holds only async_task_switch set to "0". After that,
 * the stored async-task hook switch reads false, although the update carries no threshold value.
 */
package com.taobao.android.task;

import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InitSkiOrangeTest {

    @Test
    public void theSwitchIsSavedWhenTheUpdateHasNoThreshold() {
        Global.init(RuntimeEnvironment.getApplication());
        new InitSkiOrange().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Map<String, String> update = new HashMap<>();
        update.put("async_task_switch", "0");
        // The map is pushed as the namespace's new configs, as a config update would deliver it.
        OrangeConfig.getInstance().setConfigs("ski_timeout_threshold", update);
        assertFalse(Global.getAsyncTaskHookSwitchFormSP());
    }
}
