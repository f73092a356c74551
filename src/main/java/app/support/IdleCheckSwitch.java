package app.support;

import com.taobao.android.launcher.common.SwitchConfig;

/**
 * Whether the launch waits for idle frames before its deferred work; on unless switched off.
 */
public class IdleCheckSwitch {

    public static boolean isEnabled() {
        return SwitchConfig.get("idle_check", true);
    }
}
